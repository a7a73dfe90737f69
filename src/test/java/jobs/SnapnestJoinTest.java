/*
 * Signs up with & and + in the password and & in the name, then checks the server's record keeps
 * the name and year intact, with Female stored as 2.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestJoinTest
{
	@Test
	public void signupThenLoginHome() throws Exception
	{
		start("core.MainApp");
		form("Join Snapnest");
		type(0, "zoe@example.com");
		type(1, "zoe&12+3");
		type(2, "Zoe & Park");
		type(3, "1999");
		choose("Female", true);
		command("Signup");
		showing("Signup Successful");
		form("Snapnest");
		assertTrue(server.user("zoe@example.com").contains("|zoe@example.com|Zoe & Park|2|1999|"));
	}
}
