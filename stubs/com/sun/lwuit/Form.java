// Stands in for LWUIT's Form: show() builds an LCDUI Form from the component tree and makes it current.
package com.sun.lwuit;

import com.sun.lwuit.animations.Transition;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class Form extends Container
{
	// MicroEmulator's LCDUI Form keeps its focus here and gives CustomItems no focus: buttons are
	// ChoiceGroups, and the focused one is read (and kept over a rebuild) through these two.
	private static Field focusIndex;
	private static Method setFocus;

	private String title;
	private Vector commands = new Vector();
	private ActionListener listener;
	javax.microedition.lcdui.Form peer;
	/** LCDUI item -> the component shown by it, for the last build. */
	private Hashtable items = new Hashtable();
	private Vector shownCommands = new Vector();
	/** While building: ButtonGroup (or lone RadioButton) -> its ChoiceGroup. */
	Hashtable groups;

	static
	{
		try
		{
			focusIndex = javax.microedition.lcdui.Form.class.getDeclaredField("focusItemIndex");
			focusIndex.setAccessible(true);
			setFocus = Item.class.getDeclaredMethod("setFocus", new Class[] { boolean.class });
			setFocus.setAccessible(true);
		}
		catch (Exception e)
		{
			focusIndex = null;
		}
	}

	public Form()
	{
		this("");
	}

	public Form(String title)
	{
		this.title = title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		if (peer != null)
			peer.setTitle(title);
	}

	public String getTitle()
	{
		return title;
	}

	public void addCommand(Command cmd)
	{
		addCommand(cmd, commands.size());
	}

	/** A null command is left out. */
	public void addCommand(Command cmd, int index)
	{
		if (cmd == null)
			return;
		commands.insertElementAt(cmd, Math.min(Math.max(index, 0), commands.size()));
		repaint();
	}

	public void removeCommand(Command cmd)
	{
		commands.removeElement(cmd);
		repaint();
	}

	public void setCommandListener(ActionListener listener)
	{
		this.listener = listener;
	}

	public void show()
	{
		Display.show(this);
	}

	/** The form itself: components added to it are shown. */
	public Container getContentPane()
	{
		return this;
	}

	public void setTransitionInAnimator(Transition transition)
	{
	}

	public void setTransitionOutAnimator(Transition transition)
	{
	}

	/** A command of this form was chosen: its listener gets it on the EDT. */
	void onCommand(final Command cmd)
	{
		Display.post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
					listener.actionPerformed(new ActionEvent(cmd));
			}
		});
	}

	/** The LCDUI item that has the focus, or null. */
	Item focusedItem()
	{
		try
		{
			int i = focusIndex.getInt(peer);
			return i >= 0 && i < peer.size() ? peer.get(i) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** (Re)fills the LCDUI form from the component tree, keeping the focused component focused. */
	void build()
	{
		if (peer == null)
		{
			peer = new javax.microedition.lcdui.Form(title);
			Handler h = new Handler();
			peer.setCommandListener(h);
			peer.setItemStateListener(h);
		}
		Item old = focusedItem();
		Component focused = old == null ? null : (Component) items.get(old);
		peer.deleteAll();
		items.clear();
		groups = new Hashtable();
		append(this);
		groups = null;
		for (int i = 0; i < shownCommands.size(); i++)
			peer.removeCommand((javax.microedition.lcdui.Command) shownCommands.elementAt(i));
		shownCommands.removeAllElements();
		for (int i = 0; i < commands.size(); i++)
		{
			javax.microedition.lcdui.Command c = ((Command) commands.elementAt(i)).peer();
			peer.addCommand(c);
			shownCommands.addElement(c);
		}
		peer.setTitle(title);
		try
		{
			// -2: never shown yet, LCDUI focuses the first item itself.
			if (focusIndex.getInt(peer) != -2)
			{
				int at = -1, first = -1;
				for (int i = 0; i < peer.size(); i++)
				{
					Item it = peer.get(i);
					if (focused != null && it == focused.peer)
						at = i;
					if (first == -1 && (it instanceof ChoiceGroup || it instanceof javax.microedition.lcdui.TextField))
						first = i;
				}
				if (at == -1)
					at = first;
				focusIndex.setInt(peer, at);
				if (at >= 0)
					setFocus.invoke(peer.get(at), new Object[] { Boolean.TRUE });
			}
		}
		catch (Exception e)
		{
		}
	}

	private void append(Container c)
	{
		Vector v = c.ordered();
		for (int i = 0; i < v.size(); i++)
		{
			Component cmp = (Component) v.elementAt(i);
			if (!cmp.isVisible())
				continue;
			if (cmp instanceof Container)
				append((Container) cmp);
			else
			{
				Item it = cmp.makeItem(this);
				if (it != null)
				{
					peer.append(it);
					items.put(it, cmp);
				}
			}
		}
	}

	private Command find(javax.microedition.lcdui.Command c)
	{
		for (int i = 0; i < commands.size(); i++)
			if (((Command) commands.elementAt(i)).peer() == c)
				return (Command) commands.elementAt(i);
		return null;
	}

	/** Gets the LCDUI side's commands and item changes (on MicroEmulator's threads). */
	private class Handler implements CommandListener, ItemStateListener
	{
		public void commandAction(javax.microedition.lcdui.Command c, Displayable d)
		{
			Command cmd = find(c);
			if (cmd != null)
				onCommand(cmd);
		}

		public void itemStateChanged(Item item)
		{
			Component cmp = (Component) items.get(item);
			if (cmp != null)
				cmp.itemChanged();
		}
	}
}
