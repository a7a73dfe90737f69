// Stands in for LWUIT's Display: shows forms on the MIDlet's LCDUI Display and runs listeners on one
// toolkit event thread (the EDT), never on MicroEmulator's own event thread.
package com.sun.lwuit;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Display
{
	/** Guards what is on screen and every build of an LCDUI form. */
	static final Object LOCK = new Object();

	private static Display instance = new Display();
	private static javax.microedition.lcdui.Display lcd;
	/** The form or dialog shown last. */
	static Form top;
	private static final Vector queue = new Vector();
	private static Thread edt;

	public Display()
	{
	}

	public static void init(Object midlet)
	{
		synchronized (LOCK)
		{
			lcd = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet);
			top = null;
			if (edt == null)
			{
				edt = new Thread("LWUIT EDT")
				{
					public void run()
					{
						for (;;)
							pump(0);
					}
				};
				edt.setDaemon(true);
				edt.start();
			}
		}
	}

	public static Display getInstance()
	{
		return instance;
	}

	/** The form or dialog shown last. */
	public Form getCurrent()
	{
		return top;
	}

	public int getDisplayWidth()
	{
		return screen().getWidth();
	}

	public int getDisplayHeight()
	{
		return screen().getHeight();
	}

	/** A throwaway canvas: it has the device's full screen size. */
	private static Canvas screen()
	{
		return new Canvas()
		{
			protected void paint(Graphics g)
			{
			}
		};
	}

	/** Shows the form; it is built and made current on MicroEmulator's event thread, like all LCDUI changes. */
	static void show(final Form form)
	{
		final boolean again;
		synchronized (LOCK)
		{
			again = top == form;
			top = form;
		}
		lcd.callSerially(new Runnable()
		{
			public void run()
			{
				synchronized (LOCK)
				{
					if (top != form)
						return;
					form.build();
					// MicroEmulator hides a form set current again while current (it loses its focus)
					if (!again || !(lcd.getCurrent() instanceof javax.microedition.lcdui.Form))
						lcd.setCurrent(form.peer);
				}
			}
		});
	}

	/** Rebuilds the form if it is the one on screen. */
	static void refresh(final Form form)
	{
		if (form != null)
			lcd.callSerially(new Runnable()
			{
				public void run()
				{
					synchronized (LOCK)
					{
						if (form == top)
							form.build();
					}
				}
			});
	}

	/** Queues a listener call for the EDT. */
	static void post(Runnable r)
	{
		synchronized (queue)
		{
			queue.addElement(r);
			queue.notifyAll();
		}
	}

	static boolean isEdt()
	{
		return Thread.currentThread() == edt;
	}

	/** Runs one queued call, waiting up to ms for one (0: for ever). */
	static void pump(long ms)
	{
		Runnable r;
		synchronized (queue)
		{
			try
			{
				if (queue.isEmpty())
					queue.wait(ms);
			}
			catch (InterruptedException e)
			{
			}
			if (queue.isEmpty())
				return;
			r = (Runnable) queue.elementAt(0);
			queue.removeElementAt(0);
		}
		try
		{
			r.run();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
}
