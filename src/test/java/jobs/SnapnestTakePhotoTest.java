/*
 * Captures and uploads two photos in a row, then shares the second with one label. Afterwards it
 * finds the Mobile Uploads album in the server dump and checks it holds two photos and that the
 * share names the second.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class SnapnestTakePhotoTest
{
	@Test
	public void captureUploadAnotherThenShare() throws Exception
	{
		snapnestHome();
		press("Take Photo");
		// command polls up to ten seconds for Capture, so no wait for the camera is needed after
		// the press.
		command("Capture");
		form("Upload Photo");
		command("Upload");
		assertTrue(form("Share Photo").get(0) instanceof ImageItem);
		command("Add Another Photo");
		command("Capture");
		command("Upload");
		form("Share Photo");
		command("Share This");
		form("Share with...");
		press("My Groups");
		form("Choose Labels");
		choose("Family", true);
		command("Share");
		showing("Shared");
		Matcher album = Pattern.compile("album (\\d+) \\d+\\|1\\|Mobile Uploads").matcher(server.dump());
		assertTrue(album.find());
		List<String> photos = server.texts("photo", Integer.parseInt(album.group(1)));
		assertEquals(2, photos.size());
		// Stripping every non-digit from the second photo's text leaves its id, which the recorded
		// share must name.
		assertEquals("anna@example.com|mygroups|" + photos.get(1).replaceAll("\\D", "") + "|1", server.shares().get(0));
	}
}
