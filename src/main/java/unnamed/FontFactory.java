package unnamed;

import com.sun.lwuit.Font;

/**
 * Makes the fonts of styles.
 */
public final class FontFactory
{
	public static Font create(int face, int style, int size)
	{
		return Font.createSystemFont(face, style, size);
	}
}
