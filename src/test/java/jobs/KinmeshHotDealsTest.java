package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class KinmeshHotDealsTest
{
	static final String AD = "http://www.adsite.example/m_click.php?ad=";

	@Test
	public void adsShowMoreAndOpen() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("Hot Deals");
		form("Hot Deals");
		until("four banners", () -> pictures("") == 4);
		press("");
		until("ad 4 opened", () -> requests.contains(AD + 4));
		command("View More");
		until("the next four, ending with ad 1", () -> {
			if (pictures("") == 4)
				try
				{
					press("");
				}
				catch (AssertionError oldBannersGone)
				{
					// View More took the old banners off while the focus moved: try the new ones
				}
			return requests.contains(AD + 1);
		});
	}
}
