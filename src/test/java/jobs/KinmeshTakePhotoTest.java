package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.junit.Test;

public class KinmeshTakePhotoTest
{
	/** The camera player a controller holds, reached by field names from the MIDlet ("c", then the path). */
	static Player camera(String... path) throws Exception
	{
		Object o = MIDletBridge.getCurrentMIDlet();
		for (String name : ("c," + String.join(",", path)).split(","))
		{
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			o = f.get(o);
		}
		return (Player) o;
	}

	@Test
	public void capturedPhotoIsUploadedThenHome() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		// Back on the camera lets it go; Cancel on the upload form goes home
		press("Take Photo");
		until("camera", () -> current() instanceof javax.microedition.lcdui.Canvas
				&& camera("player").getState() == Player.STARTED);
		command("Back");
		form("Kinmesh");
		assertEquals(Player.CLOSED, camera("player").getState());
		press("Take Photo");
		until("camera", () -> current() instanceof javax.microedition.lcdui.Canvas);
		command("Capture");
		form("Upload Photo");
		command("Cancel");
		form("Kinmesh");
		press("Take Photo");
		until("camera", () -> current() instanceof javax.microedition.lcdui.Canvas);
		command("Capture");
		form("Upload Photo");
		command("Upload");
		showing("Photo uploaded");
		form("Kinmesh");
		assertTrue(server.dump().matches("(?s).*\nalbum (\\d+) \\1\\|1\\|Mobile Uploads\\|.*\nphoto (\\d+) \\2\\|\\1\\|1\\|photos/\\2.png\n.*"));
	}
}
