/*
 * Unit tests for AdController. parseAd reads ad XML fetched through the proxy that answer serves,
 * and trackPage counts visits and times screens into getStatsQuery.
 */
package unnamed;

import static jobs.Phone.answer;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class AdControllerTest
{
	/**
	 * The answer handler reads this on each request, so setting it before a parseAd call decides
	 * what that call receives.
	 */
	static String reply;

	static String fields(StringQuad ad)
	{
		return ad.imageUrl + " " + ad.adUrl + " " + ad.linkText + " " + ad.beaconUrl;
	}

	@Test
	public void parseAdReadsBannerOrTextAndKeepsTheLastAdWhenNone() throws Exception
	{
		answer(x -> reply);
		AdController c = new AdController(null);
		reply = "<Ad type=\"banner\"><AdURL>c1</AdURL><ImageURL>i1</ImageURL><BeaconURL>b1</BeaconURL></Ad>";
		// A banner fills image, click and beacon URLs and leaves link text null; a text ad has
		// link text instead of an image.
		assertEquals("i1 c1 null b1", fields(c.parseAd()));
		reply = "<Ad type=\"text\"><AdURL>c3</AdURL><LinkText>Go</LinkText><BeaconURL>b3</BeaconURL></Ad>";
		StringQuad text = c.parseAd();
		assertEquals("null c3 Go b3", fields(text));
		reply = "<NoAd/>";
		// With no ad, parseAd returns the very object it parsed last; an ad lacking BeaconURL is
		// treated the same way.
		assertSame(text, c.parseAd());
		reply = "<Ad type=\"text\"><AdURL>c4</AdURL><LinkText>Go</LinkText></Ad>"; // no BeaconURL
		assertSame(text, c.parseAd());
	}

	@Test
	public void trackPageCountsPagesAndTimesScreens() throws Exception
	{
		AdController c = new AdController(null);
		// Before any page is tracked the query is null.
		assertNull(c.getStatsQuery());
		c.trackPage("a_scr");
		c.trackPage("click");
		c.trackPage("a_scr");
		Thread.sleep(1500);
		c.trackPage("b_scr");
		// Pages are counted (a_scr twice), and only the _scr pages get a _time in whole seconds:
		// 1500 ms on a_scr gives 1, and b_scr, still showing, gives 0. Sets make the order of the
		// &-joined pairs irrelevant.
		assertEquals(new HashSet<>(Arrays.asList("a_scr=2", "click=1", "a_scr_time=1", "b_scr=1", "b_scr_time=0")),
				new HashSet<>(Arrays.asList(c.getStatsQuery().split("&"))));
	}
}
