/*
 * Checks Back between Help, About and home. It then checks that cancelling a wait whose request
 * later fails still reports the network error.
 */
package jobs;

import static jobs.Phone.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class KinmeshBackTest
{
	@Test
	public void backCancelOkAndStats() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		until("stats sent with the chat poll", () -> server.dump().contains("login_scr=1"));
		press("Help");
		form("Help");
		command("About");
		form("About");
		command("Back");
		form("Help");
		command("Back");
		form("Kinmesh");
		// A listening socket with a backlog of one that never answers, given as the proxy port,
		// keeps the request pending until it is closed.
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", "" + slow.getLocalPort());
		press("Activities");
		showing("Please wait...");
		press("Cancel");
		form("Kinmesh");
		slow.close();
		showing("Network error");
		press("OK");
		form("Kinmesh");
	}
}
