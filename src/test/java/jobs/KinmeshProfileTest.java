/*
 * Edits three profile fields and waits, with until rather than a single assertion, for the
 * server's user record to hold all three.
 */
package jobs;

import static jobs.Phone.*;

import org.junit.Test;

public class KinmeshProfileTest
{
	@Test
	public void editAndUpdateProfile() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("My Profile");
		showing("Photographer and weekend climber.");
		command("Edit");
		form("Edit Profile");
		type(1, "Porto");
		type(2, "1987");
		type(3, "Photographer & climber in Porto");
		command("Update");
		showing("Profile Updated");
		until("edit held", () -> server.user("anna@example.com").contains("|Anna Reyes|2|1987|Porto|Photographer & climber in Porto|"));
	}
}
