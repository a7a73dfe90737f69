// Stands in for LWUIT's Border: stored, not painted (forms are drawn through MIDP LCDUI).
package com.sun.lwuit.plaf;

public class Border
{
	int thickness, color;
	Border top, bottom, left, right;

	private Border()
	{
	}

	/** Copies another border (the toolkit's own border class builds on this). */
	protected Border(Border copy)
	{
		if (copy != null)
		{
			thickness = copy.thickness;
			color = copy.color;
			top = copy.top;
			bottom = copy.bottom;
			left = copy.left;
			right = copy.right;
		}
	}

	public static Border createLineBorder(int thickness, int color)
	{
		Border b = new Border();
		b.thickness = thickness;
		b.color = color;
		return b;
	}

	public static Border createEmpty()
	{
		return new Border();
	}

	public static Border createCompoundBorder(Border top, Border bottom, Border left, Border right)
	{
		Border b = new Border();
		b.top = top;
		b.bottom = bottom;
		b.left = left;
		b.right = right;
		return b;
	}

	public static Border getDefaultBorder()
	{
		return createLineBorder(1, 0x808080);
	}
}
