// Stands in for LWUIT's Style: every value is stored, not painted (forms are drawn through MIDP LCDUI).
package com.sun.lwuit.plaf;

import com.sun.lwuit.Font;

public class Style
{
	Border border;
	int bgColor = 0xffffff, fgColor, bgTransparency = 255, alignment;
	int[] padding = new int[4];
	Font font;

	public Style()
	{
	}

	public void setBorder(Border border)
	{
		this.border = border;
	}

	public Border getBorder()
	{
		return border;
	}

	public void setBgColor(int color)
	{
		bgColor = color;
	}

	public void setFgColor(int color)
	{
		fgColor = color;
	}

	public void setBgTransparency(int transparency)
	{
		bgTransparency = transparency;
	}

	public void setPadding(int top, int bottom, int left, int right)
	{
		padding = new int[] { top, bottom, left, right };
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	/** The font set, or null (the stand-in then measures with the LCDUI default font). */
	public Font getFont()
	{
		return font;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
}
