/*
 * In a label, one update is cancelled and another posted, then a comment goes on a feed row and a
 * reply on a chosen comment. The server checks all wait until the end. Each posted text must
 * arrive whole, with & and + intact, and the cancelled text never.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SnapnestLabelsTest
{
	@Test
	public void shareUpdateCommentAndReply() throws Exception
	{
		snapnestHome();
		press("My Labels");
		form("My Labels");
		choose("Book Club - 3", true);
		command("Open");
		form("Book Club");
		command("Share Update");
		form("Share an Update");
		type(0, "Not this one");
		// Cancel must return to the label form without posting; the check on "Not this one" near
		// the end proves nothing was sent.
		command("Cancel");
		form("Book Club");
		command("Share Update");
		form("Share an Update");
		type(0, "Reading tonight & tomorrow");
		command("OK");
		showing("Update is posted");
		command("OK");
		form("Book Club");
		choose(line("Chloe Martin: Next book"), true);
		command("View");
		form("Comments");
		command("Comment");
		form("Write Comment");
		type(0, "Me too & so does Ben");
		command("OK");
		showing("Comment posted");
		command("OK");
		form("Comments");
		choose("Ben Okafor: Great pick!", true);
		command("View Comment");
		showing("Chloe Martin: Thanks Ben.");
		command("Reply This");
		form("Write Reply");
		type(0, "Agreed + done");
		command("OK");
		showing("Reply posted");
		// These use the same server.texts keys, 2 and 3, as the other label test.
		assertTrue(server.texts("update", 2).contains("Reading tonight & tomorrow"));
		assertFalse(server.texts("update", 2).contains("Not this one"));
		assertTrue(server.texts("comment", 3).contains("Me too & so does Ben"));
		assertTrue(server.texts("reply", 3).contains("Agreed + done"));
	}
}
