/*
 * Wraps toolkit borders in this package's Border type: a line border of a given thickness and
 * colour, a compound of four sides, or the toolkit default.
 */
package unnamed;

/**
 * A border.
 */
public class Border extends com.sun.lwuit.plaf.Border
{
	private Border(com.sun.lwuit.plaf.Border border)
	{
		super(border);
	}

	public static Border create(int thickness, int colour)
	{
		return new Border(createLineBorder(thickness, colour));
	}

	public static Border createCompound(Border top, Border bottom, Border left, Border right)
	{
		return new Border(createCompoundBorder(top, bottom, left, right));
	}

	public static Border getDefault()
	{
		return new Border(getDefaultBorder());
	}
}
