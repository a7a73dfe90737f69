// Stands in for LWUIT's TextArea: shown as an LCDUI TextField (constraints are MIDP's own values), or a
// StringItem when not editable; getText() returns what was typed into it.
package com.sun.lwuit;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class TextArea extends Component
{
	public static final int ANY = 0;
	public static final int EMAILADDR = 1;
	public static final int NUMERIC = 2;
	public static final int PASSWORD = 0x10000;

	private String text;
	private boolean editable = true;
	private int constraint = ANY, rows = 1;

	public TextArea()
	{
		this("");
	}

	public TextArea(String text)
	{
		this.text = text == null ? "" : text;
	}

	/**
	 * columns is ignored here, unlike LWUIT, where it sets the preferred width; this stub measures
	 * the text instead.
	 */
	public TextArea(int rows, int columns)
	{
		this("");
		this.rows = rows;
	}

	public String getText()
	{
		if (peer instanceof javax.microedition.lcdui.TextField)
			text = ((javax.microedition.lcdui.TextField) peer).getString();
		return text;
	}

	public void setText(String text)
	{
		this.text = text == null ? "" : text;
		if (peer instanceof javax.microedition.lcdui.TextField)
			((javax.microedition.lcdui.TextField) peer).setString(this.text);
		else if (peer instanceof StringItem)
			((StringItem) peer).setText(this.text);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public void setConstraint(int constraint)
	{
		this.constraint = constraint;
	}

	public int getConstraint()
	{
		return constraint;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	/**
	 * Ignored in this stub; in LWUIT it decides whether the border is painted.
	 */
	public void setBorderPainted(boolean painted)
	{
	}

	Item makeItem(Form form)
	{
		String t = getText();
		if (!editable)
			return peer = new StringItem(null, t);
		return peer = new javax.microedition.lcdui.TextField(null, t, Math.max(1000, t.length()), constraint);
	}

	public int getPreferredW()
	{
		return Font.of(getStyle()).stringWidth(text) + 4;
	}

	public int getPreferredH()
	{
		return rows * Font.of(getStyle()).getHeight() + 4;
	}
}
