/*
 * Checks the Help text and the ad banner, then that About shows the version.
 */
package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class KinmeshHelpTest
{
	@Test
	public void helpThenAbout() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("Help");
		form("Help");
		showing("You can learn more about it at www.kinmesh.example");
		until("the ad banner", () -> pictures("") == 1);
		command("About");
		form("About");
		showing("Version: 5.1");
	}
}
