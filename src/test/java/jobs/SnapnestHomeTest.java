/*
 * Checks the home form holds exactly its title and five buttons in this order, and that Exit ends
 * the MIDlet, leaving the launcher's List on screen.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestHomeTest
{
	@Test
	public void fiveButtonsAndExit() throws Exception
	{
		snapnestHome();
		assertEquals("Snapnest\nActivities\nMy Labels\nMy Photos\nTake Photo\nFind People\n", texts());
		command("Exit");
		until("the MIDlet ends", () -> current() instanceof javax.microedition.lcdui.List);
	}
}
