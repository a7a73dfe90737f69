package unnamed;

import com.sun.lwuit.plaf.Border;

/**
 * A border.
 */
public class Style extends Border
{
	private Style(Border border)
	{
		super(border);
	}

	public static Style create(int thickness, int colour)
	{
		return new Style(Border.createLineBorder(thickness, colour));
	}

	public static Style createCompound(Style top, Style bottom, Style left, Style right)
	{
		return new Style(Border.createCompoundBorder(top, bottom, left, right));
	}

	public static Style getDefault()
	{
		return new Style(Border.getDefaultBorder());
	}
}
