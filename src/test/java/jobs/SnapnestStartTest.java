package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class SnapnestStartTest
{
	@Test
	public void splashThenJoinOrStoredLoginHome() throws Exception
	{
		start("core.MainApp");
		assertTrue(form("").get(0) instanceof ImageItem);
		form("Join Snapnest");
		command("Back");
		form("Login");
		type(0, "anna@example.com");
		type(1, "anna123");
		command("Login");
		form("Snapnest");
		restart();
		form("Snapnest");
	}
}
