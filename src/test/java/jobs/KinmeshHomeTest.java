/*
 * Checks that each home button has one picture, that the ad link opens its click URL, that Open on
 * the focused button shows its form, and that Exit ends the MIDlet.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshHomeTest
{
	@Test
	public void homeOpensFocusedButtonAndExits() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		for (String b : ("Hot Deals,Activities,My Labels,My Photos,Take Photo,Find People,Chat,My Profile,"
				+ "Invite People,Help").split(","))
			assertEquals(b, 1, pictures(b));
		showing("Cheap flights to Lisbon");
		press("Cheap flights to Lisbon");
		until("the ad opened", () -> requests.contains("http://www.adsite.example/m_click.php?ad=3"));
		focusOn("Help");
		command("Open");
		form("Help");
		command("Back");
		form("Kinmesh");
		command("Exit");
		until("the MIDlet ends", () -> current() instanceof javax.microedition.lcdui.List);
	}
}
