/*
 * Sends friend requests from the search results and from a profile page, then checks on the server
 * that the request is held and what the sender's friend list holds.
 */
package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshFindPeopleTest
{
	/**
	 * Types into the first field, searches, waits for the row and chooses it.
	 */
	static void search(String what, String row) throws Exception
	{
		type(0, what);
		press("Search");
		showing(row);
		choose(row, true);
	}

	@Test
	public void addFromListAndFromProfile() throws Exception
	{
		kinmeshHome("anna@example.com", "anna123");
		press("Find People");
		form("Find People");
		search("dan", "Dan Kowalski - Krakow");
		command("Add as Friend");
		showing("Approval Pending");
		press("OK");
		form("Find People");
		search("eva", "Eva Lindqvist - Uppsala");
		command("View Profile");
		form("Eva Lindqvist Profile");
		// The profile shows gender, town and description as consecutive lines.
		assertTrue(texts().contains("Female\nUppsala\nStudent of botany.\n"));
		press("Add as Friend");
		showing("Approval Pending");
		until("request held", () -> server.user("eva@example.com").endsWith("requests=[1]"));
		assertTrue(server.user("anna@example.com").contains("|friends=[2, 3, 4]|"));
	}
}
