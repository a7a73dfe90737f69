/*
 * Checks that parseList pairs ids with names in reply order, appends extras, and drops unmatched
 * tags. It also checks that an error reply shows the alert while keeping the old list.
 */
package core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jobs.Phone;
import unnamed.AdController;

public class ListFetcherTest
{
	/**
	 * Reads the rows back from the list's model.
	 */
	static List<Object> rows(ListFetcher f)
	{
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < f.list.size(); i++)
			rows.add(f.list.getModel().getItemAt(i));
		return rows;
	}

	@Test
	public void parseListPairsIdsWithNamesAndExtrasElseAlertsTheError() throws Exception
	{
		Phone.start("core.Start");
		Phone.form("Join Chatterbox");
		AdController app = new AdController(null);
		ListFetcher f = new ListFetcher(app);
		// count is no pairing tag and is skipped, and the final lone uid 4 makes no row.
		f.parseList("<count>3</count><name>Ann</name><uid>7</uid><name>Bo</name><uid>9</uid><uid>4</uid>", "uid",
				"name", null, false);
		assertEquals(Arrays.asList("Ann", "Bo"), rows(f));
		f.list.setSelectedIndex(1);
		assertEquals("9", f.getSelectedId());
		// Bo has no extra, so only Ann becomes a row.
		f.parseList("<uid>1</uid><name>Ann</name><extra>Lisbon</extra><uid>2</uid><name>Bo</name>", "uid", "name",
				"extra", false);
		assertEquals(Arrays.asList("Ann;extra;Lisbon"), rows(f));
		f.list.setSelectedIndex(0);
		assertEquals("1", f.getSelectedId());
		f.parseList("<err>No such user</err>", "uid", "name", null, false);
		// The error reply left the previous one-row list in place.
		assertEquals(1, f.list.count());
		Phone.showing("No such user");
	}
}
