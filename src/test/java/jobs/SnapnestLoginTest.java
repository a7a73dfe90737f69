/*
 * After a login with Remember Me as it stands, a restart must prefill the login form with the
 * email. Unticking Remember Me and logging in again makes the next restart land on the join form.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestLoginTest
{
	@Test
	public void rememberMeKeepsOrDeletesTheLogin() throws Exception
	{
		snapnestHome();
		// Port 1 keeps the restarted MIDlet from reaching the server, so it stops at the prefilled
		// login form.
		System.setProperty("http.proxyPort", "1");
		restart();
		form("Login");
		assertTrue(texts().contains("\nanna@example.com\n"));
		System.setProperty("http.proxyPort", "" + server.getPort());
		choose("Remember Me", false);
		command("Login");
		form("Snapnest");
		restart();
		form("Join Snapnest");
	}
}
