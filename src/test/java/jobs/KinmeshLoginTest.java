/*
 * Logs in from the signup form, first with a wrong password to reach the failure alert and back,
 * then correctly, and checks the login was saved to the record store.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class KinmeshLoginTest
{
	@Test
	public void loginKeepsCredentials() throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		command("Login");
		form("Login");
		until("the ad banner", () -> pictures("") == 1);
		type(0, "anna@example.com");
		type(1, "wrong");
		command("Login");
		showing("Login failed, try again");
		press("OK");
		form("Login");
		type(1, "anna123");
		command("Login");
		showing("A new version (5.2)");
		// Record 1 of the store holds the email and password joined by a backquote.
		RecordStore rs = RecordStore.openRecordStore("tubri", false);
		assertEquals("anna@example.com`anna123", new String(rs.getRecord(1)));
	}
}
