// Stands in for LWUIT's Container: its components are shown in order, flattened into the LCDUI form.
package com.sun.lwuit;

import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.Layout;

import java.util.Vector;

public class Container extends Component
{
	private static final String[] BORDER_ORDER = { BorderLayout.NORTH, BorderLayout.WEST,
			BorderLayout.CENTER, BorderLayout.EAST, BorderLayout.SOUTH };

	private Vector components = new Vector(), constraints = new Vector();
	private Layout layout;

	public Container()
	{
	}

	public Container(Layout layout)
	{
		this.layout = layout;
	}

	public void addComponent(Component cmp)
	{
		addComponent(null, cmp);
	}

	public void addComponent(Object constraint, Component cmp)
	{
		synchronized (components)
		{
			components.addElement(cmp);
			constraints.addElement(constraint);
		}
		cmp.parent = this;
	}

	public void removeComponent(Component cmp)
	{
		synchronized (components)
		{
			int i = components.indexOf(cmp);
			if (i == -1)
				return;
			components.removeElementAt(i);
			constraints.removeElementAt(i);
		}
		if (cmp.parent == this)
			cmp.parent = null;
	}

	public void setLayout(Layout layout)
	{
		this.layout = layout;
	}

	/**
	 * An empty body: unlike LWUIT, where this turns scrolling on or off, the stub leaves scrolling
	 * to the LCDUI form.
	 */
	public void setScrollable(boolean scrollable)
	{
	}

	public int getComponentCount()
	{
		return components.size();
	}

	public Component getComponentAt(int index)
	{
		return (Component) components.elementAt(index);
	}

	public void revalidate()
	{
		repaint();
	}

	/**
	 * Width is the widest component's and height the sum of heights for every layout, whereas
	 * LWUIT asks the layout.
	 */
	public int getPreferredW()
	{
		int w = 0;
		Vector v = ordered();
		for (int i = 0; i < v.size(); i++)
			w = Math.max(w, ((Component) v.elementAt(i)).getPreferredW());
		return w;
	}

	public int getPreferredH()
	{
		int h = 0;
		Vector v = ordered();
		for (int i = 0; i < v.size(); i++)
			h += ((Component) v.elementAt(i)).getPreferredH();
		return h;
	}

	/** The components in the order shown: a BorderLayout puts north, west, center, east, south. */
	Vector ordered()
	{
		synchronized (components)
		{
			if (!(layout instanceof BorderLayout))
				return (Vector) components.clone();
			Vector out = new Vector();
			for (int r = 0; r < BORDER_ORDER.length; r++)
				for (int i = 0; i < components.size(); i++)
				{
					Object c = constraints.elementAt(i);
					int rank = 2;
					for (int k = 0; k < BORDER_ORDER.length; k++)
						if (BORDER_ORDER[k].equals(c))
							rank = k;
					if (rank == r)
						out.addElement(components.elementAt(i));
				}
			return out;
		}
	}
}
