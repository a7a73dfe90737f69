// Stands in for LWUIT's GridLayout (stored, not painted: the form is drawn through MIDP LCDUI).
package com.sun.lwuit.layouts;

public class GridLayout extends Layout
{
	int rows, columns;

	public GridLayout(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}
}
