// Stands in for LWUIT's FlowLayout (stored, not painted: the form is drawn through MIDP LCDUI).
package com.sun.lwuit.layouts;

public class FlowLayout extends Layout
{
	public FlowLayout()
	{
	}
}
