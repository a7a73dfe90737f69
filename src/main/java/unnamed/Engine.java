/*
 * Starts the toolkit display for a MIDlet, and reads the display height through one shared
 * instance.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

import com.sun.lwuit.Display;

public final class Engine
{
	private static final Engine instance = new Engine();

	public static void init(MIDlet midlet)
	{
		Display.init(midlet);
	}

	public static Engine getInstance()
	{
		return instance;
	}

	public int getHeight()
	{
		return Display.getInstance().getDisplayHeight();
	}
}
