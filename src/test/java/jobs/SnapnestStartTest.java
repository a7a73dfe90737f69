/*
 * Checks the splash form is untitled with a picture first, logs in, then restarts and expects the
 * stored login to go straight to home.
 */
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
		snapnestLogin();
		restart();
		form("Snapnest");
	}
}
