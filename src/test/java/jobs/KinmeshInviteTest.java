/*
 * Drives the invite flow from the home form through an address-book login to the pick list. Every
 * request first gets an error reply, so the failure alert shows. Then the proxy goes back to the
 * server, so the send succeeds and the server records the invites.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class KinmeshInviteTest
{
	@Test
	public void inviteFromAddressBook() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("Invite People");
		form("Invite People");
		press("GMail");
		form("Login to gmail");
		type(0, "anna@gmail.example");
		type(1, "gpass");
		command("Get My People");
		form("Choose People to Invite");
		choose("ida@mail.example", false);
		// From here on a local server answers every request with this error body, until proxy
		// points back at the main server below.
		answer(x -> "<err>Mail is down</err>");
		command("Finish");
		showing("Unable to send invites");
		press("OK");
		form("Choose People to Invite");
		proxy(server.getPort());
		command("Finish");
		showing("Invite sent to 2 people");
		form("Kinmesh");
		assertEquals(Arrays.asList("anna@example.com|invitemail|tom@mail.example", "anna@example.com|invitemail|raj@mail.example"),
				server.invites());
	}
}
