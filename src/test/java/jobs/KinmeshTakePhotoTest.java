package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshTakePhotoTest
{
	@Test
	public void capturedPhotoIsUploadedThenHome() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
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
