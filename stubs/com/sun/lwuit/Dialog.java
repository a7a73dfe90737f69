// Stands in for LWUIT's Dialog: a form shown over the current one (as an LCDUI Form); on closing,
// the form shown before it comes back. A modal show blocks its caller until a command or the timeout.
package com.sun.lwuit;

import com.sun.lwuit.animations.Transition;
import com.sun.lwuit.plaf.Style;

public class Dialog extends Form
{
	public static final int TYPE_ALARM = 1;
	public static final int TYPE_CONFIRMATION = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_INFO = 4;
	public static final int TYPE_WARNING = 5;

	private Style dialogStyle = new Style();
	private Form previous;
	private boolean showing, modal;
	private Command result;

	public Dialog(String title)
	{
		super(title);
	}

	public Style getDialogStyle()
	{
		return dialogStyle;
	}

	/** Shows the dialog; when modal, returns only once it is disposed. */
	public void showPacked(String position, boolean modal)
	{
		open();
		if (modal)
			waitClosed(0);
	}

	public void dispose()
	{
		close(null);
	}

	/** True while shown. */
	public boolean isVisible()
	{
		return showing;
	}

	/** Blocks until one of cmds is chosen, and returns it. */
	public static Command show(String title, Component body, Command[] cmds)
	{
		Dialog d = new Dialog(title);
		if (body != null)
			d.addComponent(body);
		return d.showModal(cmds, 0);
	}

	/** Blocks until a command is chosen (null cmds: an OK) or, when timeout > 0, that many ms pass (then null). */
	public static Command show(String title, String text, Command[] cmds, int type, Image icon, long timeout,
			Transition transition)
	{
		Dialog d = new Dialog(title);
		if (icon != null)
			d.addComponent(new Label(icon));
		d.addComponent(new Label(text));
		return d.showModal(cmds == null ? new Command[] { new Command("OK") } : cmds, timeout);
	}

	private Command showModal(Command[] cmds, long timeout)
	{
		for (int i = 0; cmds != null && i < cmds.length; i++)
			addCommand(cmds[i]);
		modal = true;
		open();
		return waitClosed(timeout);
	}

	private void open()
	{
		synchronized (Display.LOCK)
		{
			if (!showing)
				previous = Display.top;
			synchronized (this)
			{
				showing = true;
				result = null;
			}
			Display.show(this);
		}
	}

	/** Waits (running the EDT's queue when called on it) until closed or timeout ms pass. */
	private Command waitClosed(long timeout)
	{
		long end = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
		for (;;)
		{
			long left = end - System.currentTimeMillis();
			synchronized (this)
			{
				if (!showing)
					return result;
				if (left <= 0)
					break;
				if (!Display.isEdt())
					try
					{
						wait(Math.min(left, 1000));
					}
					catch (InterruptedException e)
					{
						break;
					}
			}
			if (Display.isEdt())
				Display.pump(Math.min(left, 50));
		}
		close(null);
		return result;
	}

	/** Hides the dialog; if it was on screen, the form shown before it (still open) comes back. */
	private void close(Command cmd)
	{
		synchronized (Display.LOCK)
		{
			synchronized (this)
			{
				if (!showing)
					return;
				showing = false;
				result = cmd;
				notifyAll();
			}
			if (Display.top == this)
			{
				Form p = previous;
				while (p instanceof Dialog && !((Dialog) p).showing)
					p = ((Dialog) p).previous;
				if (p != null)
					Display.show(p);
			}
		}
	}

	/** A modal dialog's command goes straight to its waiting caller. */
	void onCommand(Command cmd)
	{
		if (modal)
			close(cmd);
		else
			super.onCommand(cmd);
	}
}
