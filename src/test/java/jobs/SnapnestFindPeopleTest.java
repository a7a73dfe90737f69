/*
 * Presses Find People, checks the not-available message, and expects OK to return to the home
 * form.
 */
package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class SnapnestFindPeopleTest
{
	@Test
	public void showsItsMessage() throws Exception
	{
		snapnestHome();
		press("Find People");
		showing("This functionality is not available for your phone. Find people by logging in to snapnest.example");
		command("OK");
		form("Snapnest");
	}
}
