// Stands in for LWUIT's BoxLayout (stored, not painted: the form is drawn through MIDP LCDUI).
package com.sun.lwuit.layouts;

public class BoxLayout extends Layout
{
	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	int axis;

	public BoxLayout(int axis)
	{
		this.axis = axis;
	}
}
