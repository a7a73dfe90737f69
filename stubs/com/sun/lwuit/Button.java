// Stands in for LWUIT's Button: shown as a one-row LCDUI ChoiceGroup (MicroEmulator's LCDUI Form focuses
// only such items), fired by FIRE on it; its listeners run on the EDT.
package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.plaf.Style;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class Button extends Label
{
	public static final int STATE_ROLLOVER = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_DEFAULT = 2;

	private Vector listeners = new Vector();
	private Style pressedStyle;

	public Button(String text)
	{
		super(text);
	}

	public Button(String text, Image icon)
	{
		super(text);
		this.icon = icon;
	}

	public Button(Image icon)
	{
		super(icon);
	}

	public void addActionListener(ActionListener l)
	{
		listeners.addElement(l);
	}

	/** STATE_ROLLOVER when it has the focus on the form on screen, else STATE_DEFAULT. */
	public int getState()
	{
		synchronized (Display.LOCK)
		{
			Form f = Display.top;
			return f != null && peer != null && f.peer != null && f.focusedItem() == peer
					? STATE_ROLLOVER : STATE_DEFAULT;
		}
	}

	public Style getPressedStyle()
	{
		if (pressedStyle == null)
			pressedStyle = new Style();
		return pressedStyle;
	}

	public void setPressedStyle(Style style)
	{
		pressedStyle = style;
	}

	/** A disabled or unfocusable button can't be pressed: it shows as a label. */
	Item makeItem(Form form)
	{
		if (!isEnabled() || !isFocusable())
			return super.makeItem(form);
		ChoiceGroup cg = new ChoiceGroup(null, Choice.EXCLUSIVE);
		cg.append(shownText(), icon == null ? null : icon.peer);
		return peer = cg;
	}

	void itemChanged()
	{
		fireActionEvent();
	}

	void fireActionEvent()
	{
		final ActionEvent evt = new ActionEvent(this);
		Display.post(new Runnable()
		{
			public void run()
			{
				Vector v = (Vector) listeners.clone();
				for (int i = 0; i < v.size(); i++)
					((ActionListener) v.elementAt(i)).actionPerformed(evt);
			}
		});
	}
}
