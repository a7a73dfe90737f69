package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshSignupTest
{
	@Test
	public void signupLogsInToHome() throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		type(0, "zoe@example.com");
		type(1, "zoe123");
		type(2, "Zoe Park");
		type(3, "1994");
		choose("Female", true);
		command("Signup");
		showing("A new version (5.2)");
		press("OK");
		form("Kinmesh");
		assertTrue(server.user("zoe@example.com"), server.user("zoe@example.com").contains("|zoe@example.com|Zoe Park|2|1994|"));
	}
}
