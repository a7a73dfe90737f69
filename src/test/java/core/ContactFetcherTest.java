package core;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import jobs.Phone;
import unnamed.AdController;

public class ContactFetcherTest
{
	@Test
	public void parseContactsPairsIdsWithNamesAndExtrasElseAlertsTheError() throws Exception
	{
		Phone.start("core.Start");
		Phone.form("Join Chatterbox");
		AdController app = new AdController(null);
		ContactFetcher f = new ContactFetcher(app);
		f.parseContacts("<count>3</count><name>Ann</name><uid>7</uid><name>Bo</name><uid>9</uid><uid>4</uid>", "uid",
				"name", null, false);
		assertEquals(Arrays.asList("Ann", "Bo"), f.loader.getItems());
		f.loader.setSelectedIndex(1);
		assertEquals("9", f.getSelectedName());
		f.parseContacts("<uid>1</uid><name>Ann</name><extra>Lisbon</extra><uid>2</uid><name>Bo</name>", "uid", "name",
				"extra", false);
		assertEquals(Arrays.asList("Ann;extra;Lisbon"), f.loader.getItems());
		f.loader.setSelectedIndex(0);
		assertEquals("1", f.getSelectedName());
		f.parseContacts("<err>No such user</err>", "uid", "name", null, false);
		assertEquals(1, f.loader.count());
		Phone.showing("No such user");
	}
}
