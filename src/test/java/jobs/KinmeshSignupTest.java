package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class KinmeshSignupTest
{
	@Test
	public void signupLogsInToHome() throws Exception
	{
		// Fills the signup form and sends it once to a local server that accepts only the signup
		// request, so the login after it fails and the login form shows. Then the proxy goes back
		// to the main server, and a second signup from the login form completes through the
		// new-version alert to the home form.
		start("core.Start");
		form("Join Chatterbox");
		type(0, "zoe@example.com");
		type(1, "zoe&ben");
		type(2, "Zoe & Ben");
		type(3, "1994");
		choose("Female", true);
		// a server that takes the signup but fails the login after it: the login form shows
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			byte[] reply = "<msg>Signup successful</msg>".getBytes();
			// hasNext with a pattern tests the first token of the request body, so only a body
			// starting with dosignup gets 200 and every other request 500, with the same reply
			// body either way.
			x.sendResponseHeaders(new Scanner(x.getRequestBody()).hasNext("dosignup.*") ? 200 : 500, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		s.start();
		proxy(s.getAddress().getPort());
		command("Signup");
		form("Login");
		proxy(server.getPort());
		press("Signup");
		form("Join Chatterbox");
		command("Signup");
		showing("A new version (5.2)");
		press("OK");
		form("Kinmesh");
		// The record is passed as the message so a failure prints it whole.
		assertTrue(server.user("zoe@example.com"), server.user("zoe@example.com").contains("|zoe@example.com|Zoe & Ben|2|1994|"));
	}
}
