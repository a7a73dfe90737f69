// Stands in for LWUIT's BorderLayout (stored; it only orders the parts: north, west, center, east, south).
package com.sun.lwuit.layouts;

public class BorderLayout extends Layout
{
	public static final String CENTER = "Center";
	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";

	public BorderLayout()
	{
	}
}
