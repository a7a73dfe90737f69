/*
 * Logs in, opens Activities, and waits for a known update and the ad banner picture.
 */
package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class KinmeshActivitiesTest
{
	@Test
	public void activitiesListed() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("Activities");
		form("Activities");
		showing("Ben Okafor posted an update in Family");
		until("the ad banner", () -> pictures("") == 1);
	}
}
