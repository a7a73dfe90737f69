/*
 * Logs in, accepts an incoming chat request, starts the chat and exchanges a message each way. The
 * reply is posted straight to the server under the other user's own session.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class KinmeshChatTest
{
	/** Ben, on his own phone: posts straight to the server; returns the session cookie it was given. */
	static String post(String path, String body, String cookie) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
		c.setRequestProperty("Cookie", cookie);
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes());
		// Asking for the status is what sends the request.
		c.getResponseCode();
		return c.getHeaderField("Set-Cookie");
	}

	@Test
	public void chatRequestThenChat() throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		command("Login");
		form("Login");
		type(0, "chloe@example.com");
		type(1, "chloe123");
		command("Login");
		showing("Chat request from Ben Okafor");
		press("OK");
		form("Kinmesh");
		press("Chat");
		form("Online People");
		choose("Ben Okafor", true);
		command("Start Chat");
		showing("Ben Okafor: Hi Chloe, are you free to talk about the book?");
		// The ampersand would split the form body if the message were not encoded.
		type(0, "Yes, call me at six & bring the book");
		command("Send");
		until("message held", () -> server.texts("message", 1).contains("Yes, call me at six & bring the book"));
		// The inner call logs the other user in and returns that session cookie, which the outer
		// call sends with the message.
		post("m_chat.php", "cgid=1&msg=Great, talk then", post("m_auth.php", "dologin=1&email=ben@example.com&pass=ben123", ""));
		showing("Ben Okafor: Great, talk then");
		command("Leave Chat");
		form("Kinmesh");
		// Waits until the server's dump records that the chat was left.
		until("Chloe left", () -> server.dump().contains("\nchat 1 1|2||[2]\n"));
	}
}
