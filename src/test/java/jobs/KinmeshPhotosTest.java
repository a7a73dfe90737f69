/*
 * Opens an album and leaves the camera once with Back, checking its player closes. It then
 * captures and uploads a photo and reads its id from the server dump. The photo is shared twice
 * through share, first with people from the upload's share form, then with labels from the Mobile
 * Uploads album. Both shares must be recorded in that order.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.Player;

import org.junit.Test;

public class KinmeshPhotosTest
{
	/**
	 * Runs one share from a photo's screen: opens the share-with form, presses the given list,
	 * unticks one row and confirms; showing waits until that row has loaded so choose can find it.
	 */
	static void share(String via, String untick) throws Exception
	{
		command("Share This");
		form("Share with...");
		press(via);
		showing(untick);
		choose(untick, false);
		command("Share");
		showing("Shared");
		press("OK");
	}

	@Test
	public void addPhotoToAlbumThenShareIt() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("My Photos");
		form("My Photo Albums");
		choose("Summer Trip - 3", true);
		command("Open");
		form("Photos");
		assertEquals(3, pictures(""));
		// Back on the camera lets it go
		command("Add Photo");
		// The player is reached through the MIDlet's fields c, photoScreen and player; it must be
		// STARTED before Back, or the CLOSED check after could pass for a camera that never
		// opened.
		until("camera", () -> current() instanceof Canvas
				&& KinmeshTakePhotoTest.camera("photoScreen", "player").getState() == Player.STARTED);
		command("Back");
		form("Kinmesh");
		assertEquals(Player.CLOSED, KinmeshTakePhotoTest.camera("photoScreen", "player").getState());
		press("My Photos");
		form("My Photo Albums");
		choose("Summer Trip - 3", true);
		command("Open");
		form("Photos");
		command("Add Photo");
		until("camera", () -> current() instanceof Canvas);
		command("Capture");
		form("Upload Photo");
		command("Upload");
		assertNotNull(((ImageItem) form("Share Photo").get(0)).getImage());
		// the photo in Anna's "Mobile Uploads" album
		String pid = server.dump().replaceAll("(?s).*\nalbum (\\d+) \\1\\|1\\|Mobile Uploads\\|.*\nphoto (\\d+) \\d+\\|\\1\\|1\\|.*", "$2");
		share("My People", "Chloe Martin");
		command("Back");
		form("Share with...");
		command("Back");
		form("Kinmesh");
		press("My Photos");
		form("My Photo Albums");
		choose("Mobile Uploads - 1", true);
		command("Open");
		form("Photos");
		// The album's only photo is a button with empty text.
		press("");
		share("My Labels", "Family");
		assertEquals(Arrays.asList("anna@example.com|mypeople|" + pid + "|2", "anna@example.com|mygroups|" + pid + "|2"),
				server.shares());
	}
}
