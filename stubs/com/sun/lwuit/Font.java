// Stands in for LWUIT's Font: a system font is an LCDUI font; no bitmap fonts are known.
package com.sun.lwuit;

public class Font
{
	javax.microedition.lcdui.Font peer;

	Font(javax.microedition.lcdui.Font peer)
	{
		this.peer = peer;
	}

	/** Null: the stand-in has no bitmap fonts, and every setter accepts null. */
	public static Font getBitmapFont(String name)
	{
		return null;
	}

	public static Font createSystemFont(int face, int style, int size)
	{
		return new Font(javax.microedition.lcdui.Font.getFont(face, style, size));
	}

	/** The LCDUI font to measure with: this style's, else the default one. */
	static javax.microedition.lcdui.Font of(com.sun.lwuit.plaf.Style style)
	{
		Font f = style == null ? null : style.getFont();
		return f != null ? f.peer : javax.microedition.lcdui.Font.getDefaultFont();
	}
}
