/*
 * Waits past the untitled splash form to the signup form, then presses its ad banner and checks
 * the device was asked to open the ad's click URL.
 */
package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class KinmeshStartTest
{
	@Test
	public void splashThenSignupWithAd() throws Exception
	{
		start("core.Start");
		form("");
		form("Join Chatterbox");
		showing("Birth Year:");
		until("the ad banner", () -> pictures("") == 1);
		press("");
		until("the ad opened", () -> requests.contains("http://www.adsite.example/m_click.php?ad=1"));
	}
}
