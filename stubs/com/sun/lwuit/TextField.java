// Stands in for LWUIT's TextField: an editable TextArea (an LCDUI TextField on screen).
package com.sun.lwuit;

public class TextField extends TextArea
{
	public TextField()
	{
	}

	public TextField(String text)
	{
		super(text);
	}
}
