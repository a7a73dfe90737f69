/*
 * Shares an album's one photo with one person and checks the single recorded share. It backs out
 * to the album and opens the photo again, then returns to the album list and reopens the album to
 * reach the camera.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestPhotosTest
{
	@Test
	public void sharePhotoWithPeopleThenAddPhoto() throws Exception
	{
		snapnestHome();
		press("My Photos");
		form("My Photo Albums");
		choose("Pets - 1", true);
		command("Open");
		form("Pets");
		press("");
		command("Share This");
		form("Share with...");
		press("My People");
		form("Choose People");
		choose("Ben Okafor", true);
		command("Share");
		showing("Shared");
		assertEquals("[anna@example.com|mypeople|4|2]", server.shares().toString());
		command("OK");
		form("Choose People");
		command("Back");
		form("Share with...");
		command("Back");
		command("Back");
		form("Pets");
		press("");
		form("");
		command("Back");
		form("My Photo Albums");
		// No row is chosen here: Open relies on the album row still selected from before.
		command("Open");
		form("Pets");
		command("Add Photo");
		until("the camera", () -> current() instanceof javax.microedition.lcdui.Canvas);
	}
}
