/*
 * Takes the running MIDlet's AdController through its c field and MainController and steps goBack
 * through each case. With an empty stack before login it shows the login form. With the top
 * showing it goes to the form beneath, and with the top not showing it goes to that top. With
 * nothing left it goes to home.
 */
package unnamed;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GoBackTest
{
	@Test
	public void goBackShowsTheFormBeneathElseHomeOrLogin() throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		Field f = core.Start.class.getDeclaredField("c");
		f.setAccessible(true);
		core.MainController m = (core.MainController) f.get(MIDletBridge.getCurrentMIDlet());
		AdController c = m.uiManager;
		c.goBack();
		form("Login");
		Form a = new Form("A"), b = new Form("B");
		c.trackPage("a_scr");
		c.screenStack.push(a);
		c.trackPage("b_scr");
		c.screenStack.push(b);
		c.showScreen(b);
		c.goBack();
		form("A");
		// Going back from B to A popped both entries, and showing A again counted a_scr a second
		// time.
		assertTrue(c.screenStack.isEmpty());
		assertTrue(c.getStatsQuery().contains("a_scr=2"));
		c.screenStack.push(b);
		c.goBack();
		// The top, b, is not the screen showing, so goBack shows it.
		form("B");
		c.screenStack.push(b);
		c.showScreen(b);
		c.goBack();
		// b is both on top and showing with nothing beneath, so goBack goes to home.
		form("Kinmesh");
		c.showScreen(a);
		form("A");
		f = core.LoginScreen.class.getDeclaredField("loggedIn");
		f.setAccessible(true);
		f.set(m.loginScreen, true);
		// With the stack empty and loggedIn set, goBack shows home rather than the login form seen
		// at the start.
		c.goBack();
		form("Kinmesh");
	}
}
