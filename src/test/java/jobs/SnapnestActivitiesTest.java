/*
 * Opens the activity row starting with the given text and checks the details form shows only its
 * title and that line.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestActivitiesTest
{
	@Test
	public void openShowsDetails() throws Exception
	{
		snapnestHome();
		press("Activities");
		form("Activities");
		// line returns the full row text, since rows end in a time.
		choose(line("Anna Reyes added"), true);
		command("Open");
		form("Activity Details");
		assertEquals("Activity Details\nAnna Reyes added a photo to Summer Trip\n", texts());
	}
}
