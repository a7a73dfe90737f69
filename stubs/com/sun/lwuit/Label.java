// Stands in for LWUIT's Label: shown as an LCDUI StringItem (text) or ImageItem (icon, text as its label).
package com.sun.lwuit;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class Label extends Component
{
	String text;
	Image icon;
	private int alignment = LEFT, textPosition = RIGHT;

	public Label(String text)
	{
		this.text = text;
	}

	public Label(Image icon)
	{
		this("");
		this.icon = icon;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
		repaint();
	}

	public Image getIcon()
	{
		return icon;
	}

	public void setIcon(Image icon)
	{
		this.icon = icon;
		repaint();
	}

	/**
	 * Only CENTER changes what is shown, as a centred LCDUI layout; LWUIT also honours RIGHT,
	 * which this stub shows as the default layout.
	 */
	public void setAlignment(int align)
	{
		alignment = align;
	}

	public void setTextPosition(int position)
	{
		textPosition = position;
	}

	String shownText()
	{
		return text == null ? "" : text;
	}

	Item makeItem(Form form)
	{
		String t = shownText();
		if (icon == null)
			return peer = new StringItem(null, t);
		return peer = new ImageItem(t.length() == 0 ? null : t, icon.peer,
				alignment == CENTER ? Item.LAYOUT_CENTER : Item.LAYOUT_DEFAULT, t);
	}

	public int getPreferredW()
	{
		String t = shownText();
		int tw = t.length() == 0 ? 0 : Font.of(getStyle()).stringWidth(t);
		int iw = icon == null ? 0 : icon.getWidth();
		boolean stacked = textPosition == TOP || textPosition == BOTTOM;
		return (stacked ? Math.max(tw, iw) : tw + iw) + 4;
	}

	public int getPreferredH()
	{
		int th = shownText().length() == 0 ? 0 : Font.of(getStyle()).getHeight();
		int ih = icon == null ? 0 : icon.getHeight();
		boolean stacked = textPosition == TOP || textPosition == BOTTOM;
		return (stacked ? th + ih : Math.max(th, ih)) + 4;
	}
}
