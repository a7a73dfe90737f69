/*
 * Runs the Share This flow for both people and labels while the answer handler records each share
 * request, then checks which ids were sent.
 */
package core;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import unnamed.AdController;
import unnamed.CommandEvent;
import unnamed.MenuItem;

public class PhotoControllerTest
{
	@Test
	public void shareSendsTheCheckedIdsOfTheChosenKind() throws Exception
	{
		Vector<String> shares = new Vector<>();
		start("core.Start");
		form("Join Chatterbox");
		answer(x -> {
			String u = "" + x.getRequestURI();
			if (u.contains("m_sharemanager"))
				shares.add(u.substring(u.indexOf("&my")));
			// Every other request gets three rows whose uid, gid and name tags come in differing
			// orders.
			return u.contains("m_sharemanager") ? "<msg>ok</msg>" : "<uid>3</uid><gid>5</gid><name>A</name><uid>8</uid><gid>6</gid>"
					+ "<name>B</name><gid>7</gid><uid>12</uid><name>C</name>";
		});
		PhotoController p = new PhotoController(new AdController(null));
		for (String button : new String[] {"My People", "My Labels"})
		{
			p.onCommand(new CommandEvent(new MenuItem("Share This")));
			form("Share with...");
			press(button);
			showing("B");
			choose("B", false);
			command("Share");
			showing("Shared");
			press("OK");
		}
		// The ids of A and C are sent, joined by dashes, and B's 8 and 6 are absent.
		assertEquals("[&mypeople=1&uidList=3-12, &mygroups=1&gids=5-7]", shares.toString());
	}
}
