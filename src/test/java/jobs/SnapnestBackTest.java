/*
 * The first test walks the screens with Back: from the camera to home with the player closed, then
 * through a label and its comments up to the list and home. The second checks that View, used
 * again after Back from comments, still shows the update chosen first.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SnapnestBackTest
{
	@Test
	public void backWalksTheScreensHome() throws Exception
	{
		snapnestHome();
		// The player sits in the MIDlet's mPlayer field and may still be null just after the
		// press, hence the null check in the wait.
		Field camera = core.MainApp.class.getDeclaredField("mPlayer");
		camera.setAccessible(true);
		press("Take Photo");
		until("camera", () -> {
			Player player = (Player) camera.get(MIDletBridge.getCurrentMIDlet());
			return player != null && player.getState() == Player.STARTED;
		});
		command("Back");
		form("Snapnest");
		assertEquals(Player.CLOSED, ((Player) camera.get(MIDletBridge.getCurrentMIDlet())).getState());
		press("My Labels");
		form("My Labels");
		choose("Family - 2", true);
		command("Open");
		form("Family");
		command("View");
		form("Comments");
		command("Back");
		form("Family");
		command("Back");
		form("My Labels");
		choose("Book Club - 3", true);
		command("Open");
		form("Book Club");
		// Back from this second label's form is expected to land on home, not on the label list as
		// it did for the first.
		command("Back");
		form("Snapnest");
	}

	@Test
	public void viewAgainAfterBackShowsTheChosenUpdate() throws Exception
	{
		snapnestHome();
		press("My Labels");
		form("My Labels");
		choose("Family - 2", true);
		command("Open");
		form("Family");
		choose(line("Ben Okafor: Dinner"), true);
		command("View");
		form("Comments");
		// Choosing a comment row before Back must not change which update View shows next.
		choose("Ben Okafor: Around six.", true);
		command("Back");
		form("Family");
		command("View");
		form("Comments");
		assertTrue(texts().contains("Dinner at mum's on Sunday?"));
	}
}
