// Stands in for LWUIT's Component: a part of a form, shown as an LCDUI Item when its form is built.
package com.sun.lwuit;

import com.sun.lwuit.plaf.Style;

public class Component
{
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;

	Container parent;
	/** The LCDUI item this component was last built into (its typed text and selection are read from it). */
	javax.microedition.lcdui.Item peer;
	private Style unselectedStyle, selectedStyle;
	private boolean visible = true, enabled = true, focusable = true;
	private String name;

	public Style getStyle()
	{
		return getUnselectedStyle();
	}

	public void setStyle(Style style)
	{
		setUnselectedStyle(style);
	}

	public Style getUnselectedStyle()
	{
		if (unselectedStyle == null)
			unselectedStyle = new Style();
		return unselectedStyle;
	}

	public void setUnselectedStyle(Style style)
	{
		unselectedStyle = style;
	}

	public Style getSelectedStyle()
	{
		if (selectedStyle == null)
			selectedStyle = new Style();
		return selectedStyle;
	}

	public void setSelectedStyle(Style style)
	{
		selectedStyle = style;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isFocusable()
	{
		return focusable;
	}

	public void setFocusable(boolean focusable)
	{
		this.focusable = focusable;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** Nothing is laid out: the size is the preferred size. */
	public int getWidth()
	{
		return getPreferredW();
	}

	public int getHeight()
	{
		return getPreferredH();
	}

	public int getPreferredW()
	{
		return 0;
	}

	public int getPreferredH()
	{
		return 0;
	}

	/** Rebuilds this component's form if it is on screen. */
	public void repaint()
	{
		Display.refresh(this instanceof Form ? (Form) this : getComponentForm());
	}

	public Container getParent()
	{
		return parent;
	}

	public Form getComponentForm()
	{
		Container p = parent;
		while (p != null && !(p instanceof Form))
			p = p.parent;
		return (Form) p;
	}

	/** The LCDUI item to show this as, or null; Form.build appends it. */
	javax.microedition.lcdui.Item makeItem(Form form)
	{
		return null;
	}

	/** Its LCDUI item was fired or changed (called on the LCDUI side). */
	void itemChanged()
	{
	}
}
