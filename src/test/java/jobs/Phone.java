package jobs;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.StandInServer;

/**
 * Runs one MIDlet in MicroEmulator's headless host against the stand-in server and acts on its
 * screens as a user does: soft-key commands, focus keys and FIRE, typing and choosing rows.
 */
public final class Phone
{
	public static StandInServer server;
	/** URLs the MIDlet asked the device to open (platformRequest). */
	public static final List<String> requests = new ArrayList<String>();

	public static void start(String midlet) throws Exception
	{
		server = StandInServer.start(0);
		proxy(server.getPort());
		Message.addListener((level, title, text, e) -> {
			if (text != null && text.startsWith("MIDlet requests that the device handle the following URL:"))
				requests.add(text.substring(text.indexOf(':') + 1).trim());
		});
		new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", midlet})).start();
	}

	/** Points the JVM's HTTP proxy at this port of 127.0.0.1. */
	static void proxy(int port)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Serves every request from then on with a server of the test's own, answering what the handler returns. */
	public static void answer(Function<HttpExchange, String> handler) throws Exception
	{
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			byte[] reply = handler.apply(x).getBytes();
			x.sendResponseHeaders(200, reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		s.start();
		proxy(s.getAddress().getPort());
	}

	static DisplayAccess display()
	{
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		return access == null ? null : access.getDisplayAccess();
	}

	public static Displayable current()
	{
		DisplayAccess d = display();
		return d == null ? null : d.getCurrent();
	}

	/** Waits until the form with this title is on screen. */
	public static Form form(String title) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			Displayable d = current();
			if (d instanceof Form && title.equals(d.getTitle()))
				return (Form) d;
			Thread.sleep(50);
		}
		throw new AssertionError("no form \"" + title + "\" but " + describe());
	}

	/** Waits until some text on the current form contains the given text; returns that form. */
	public static Form showing(String text) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			if (texts().contains(text))
				return (Form) current();
			Thread.sleep(50);
		}
		throw new AssertionError("no \"" + text + "\" but " + describe());
	}

	/** All texts of the current form: title, labels, strings and rows, one per line. */
	public static String texts()
	{
		Displayable d = current();
		StringBuffer out = new StringBuffer();
		if (!(d instanceof Form))
			return "";
		Form f = (Form) d;
		out.append(f.getTitle()).append('\n');
		for (int i = 0; i < f.size(); i++)
		{
			Item item = f.get(i);
			if (item.getLabel() != null)
				out.append(item.getLabel()).append('\n');
			if (item instanceof StringItem)
				out.append(((StringItem) item).getText()).append('\n');
			if (item instanceof ImageItem)
				out.append(((ImageItem) item).getAltText()).append('\n');
			if (item instanceof TextField)
				out.append(((TextField) item).getString()).append('\n');
			if (item instanceof ChoiceGroup)
				for (int k = 0; k < ((ChoiceGroup) item).size(); k++)
					out.append(((ChoiceGroup) item).getString(k)).append('\n');
		}
		return out.toString();
	}

	static String describe()
	{
		Displayable d = current();
		return d == null ? "nothing" : d.getClass().getSimpleName() + " [" + texts().replace('\n', '|') + "] "
				+ commands();
	}

	static List<String> commands()
	{
		List<String> labels = new ArrayList<String>();
		for (Object o : display().getCurrentUI().getCommandsUI())
			labels.add(((CommandUI) o).getCommand().getLabel());
		return labels;
	}

	/** Chooses the soft-key command with this label on the current screen. */
	public static void command(String label) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end)
		{
			Displayable d = current();
			for (Object o : display().getCurrentUI().getCommandsUI())
			{
				Command c = ((CommandUI) o).getCommand();
				if (c.getLabel().equals(label))
				{
					display().commandAction(c, d);
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no command " + label + " on " + describe());
	}

	static int focus(Form f) throws Exception
	{
		Field field = Form.class.getDeclaredField("focusItemIndex");
		field.setAccessible(true);
		return field.getInt(f);
	}

	static int key(int gameAction)
	{
		return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
	}

	/** Moves the focus to the button with this text and presses FIRE on it. */
	public static void press(String label) throws Exception
	{
		focusOn(label);
		display().keyPressed(key(Canvas.FIRE));
		Thread.sleep(100);
	}

	/** Moves the focus to the button with this text with the UP and DOWN keys, looking again while the form refills. */
	public static void focusOn(String label) throws Exception
	{
		for (int n = 0; n < 60; n++)
		{
			Form f = (Form) current();
			int target = -1;
			for (int i = 0; i < f.size(); i++)
				if (f.get(i) instanceof ChoiceGroup && ((ChoiceGroup) f.get(i)).size() == 1
						&& ((ChoiceGroup) f.get(i)).getString(0).equals(label))
					target = i;
			if (target == -1 && n == 59)
				throw new AssertionError("no button " + label + " on " + describe());
			if (target != -1 && focus(f) == target && n > 0)
				return;
			if (target != -1 && focus(f) != target)
				display().keyPressed(key(focus(f) < target ? Canvas.DOWN : Canvas.UP));
			Thread.sleep(100);
		}
	}

	/** Types into the n-th text field (from 0) of the current form. */
	public static void type(int n, String text)
	{
		Form f = (Form) current();
		for (int i = 0; i < f.size(); i++)
			if (f.get(i) instanceof TextField && n-- == 0)
			{
				((TextField) f.get(i)).setString(text);
				return;
			}
		throw new AssertionError("no text field on " + describe());
	}

	/** Ticks or unticks a check box, picks a radio or selects a list row by its text. */
	public static void choose(String row, boolean selected)
	{
		Form f = (Form) current();
		for (int i = 0; i < f.size(); i++)
			if (f.get(i) instanceof ChoiceGroup)
			{
				ChoiceGroup c = (ChoiceGroup) f.get(i);
				for (int k = 0; k < c.size(); k++)
					if (c.getString(k).equals(row))
					{
						c.setSelectedIndex(k, selected);
						return;
					}
			}
		throw new AssertionError("no row " + row + " on " + describe());
	}

	/** How many buttons with this text show a picture on the current form (ad banners are ""). */
	public static int pictures(String row)
	{
		Displayable d = current();
		int n = 0;
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++)
			if (((Form) d).get(i) instanceof ChoiceGroup)
			{
				ChoiceGroup c = (ChoiceGroup) ((Form) d).get(i);
				if (c.size() == 1 && c.getString(0).equals(row) && c.getImage(0) != null)
					n++;
			}
		return n;
	}

	/** Kinmesh: starts it, logs in from the signup form's "Login" and answers the new-version alert. */
	public static void kinmeshHome(String email, String password) throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		command("Login");
		form("Login");
		type(0, email);
		type(1, password);
		command("Login");
		showing("A new version (5.2)");
		press("OK");
		form("Kinmesh");
	}

	/** Snapnest: starts it, goes from Join to Login ("Back") and logs in, Remember Me as it stands. */
	public static void snapnestHome() throws Exception
	{
		start("core.MainApp");
		snapnestLogin();
	}

	/** Snapnest, started: from Join to Login ("Back") and logs in as Anna. */
	public static void snapnestLogin() throws Exception
	{
		form("Join Snapnest");
		command("Back");
		form("Login");
		type(0, "anna@example.com");
		type(1, "anna123");
		command("Login");
		form("Snapnest");
	}

	/** Chooses Exit, then starts the MIDlet again from MicroEmulator's launcher (same JVM: RMS kept). */
	public static void restart() throws Exception
	{
		org.microemu.app.launcher.Launcher.addMIDletEntry(
				new org.microemu.MIDletEntry("again", MIDletBridge.getCurrentMIDlet().getClass()));
		command("Exit");
		until("the launcher", () -> current() instanceof javax.microedition.lcdui.List);
		command("Start");
	}

	/** The first text line of the current form that starts with this (rows ending in a time). */
	public static String line(String start)
	{
		for (String line : texts().split("\n"))
			if (line.startsWith(start))
				return line;
		throw new AssertionError("no line " + start + " on " + describe());
	}

	/** Waits until the condition holds. */
	public static void until(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("never " + what + "; on " + describe());
	}
}
