package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class SnapnestBackTest
{
	@Test
	public void backWalksTheScreensHome() throws Exception
	{
		snapnestHome();
		press("Take Photo");
		command("Back");
		form("Snapnest");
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
		command("Back");
		form("Snapnest");
	}
}
