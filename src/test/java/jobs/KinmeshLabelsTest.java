/*
 * Opens a label from the label list and posts an update into its feed. Then it opens one feed row
 * and posts a comment on it, checking after each post that the server stored the whole text.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshLabelsTest
{
	@Test
	public void shareUpdateAndComment() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("My Labels");
		form("My Labels");
		// Waiting for the one ad banner lets the list finish building before choose looks for the
		// row.
		until("the ad banner", () -> pictures("") == 1);
		choose("Book Club - 3", true);
		command("Open");
		form("Label Feed");
		command("Share Update");
		form("Share an Update");
		type(0, "Finished it today & loved it");
		command("OK");
		showing("Update is posted");
		// Finding the whole sentence among the stored update texts shows the & did not cut it
		// short.
		assertTrue(server.texts("update", 2).contains("Finished it today & loved it"));
		press("OK");
		form("Label Feed");
		choose("Next book: The Left Hand of Darkness - Chloe Martin", true);
		command("View");
		form("Comment");
		showing("Ben Okafor: Great pick!");
		// The comment screen, unlike the feed, offers no Open command.
		assertFalse(commands().contains("Open"));
		command("Comment");
		form("Write Comment");
		type(0, "Loved the ending & the map");
		command("OK");
		showing("Comment posted");
		assertTrue(server.texts("comment", 3).contains("Loved the ending & the map"));
	}
}
