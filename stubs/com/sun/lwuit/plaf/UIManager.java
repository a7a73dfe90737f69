// Stands in for LWUIT's UIManager: theme properties are stored, not painted (forms are drawn through MIDP LCDUI).
package com.sun.lwuit.plaf;

import java.util.Hashtable;

public class UIManager
{
	private static UIManager instance = new UIManager();
	private Hashtable themeProps = new Hashtable();

	public static UIManager getInstance()
	{
		return instance;
	}

	public void setThemeProps(Hashtable props)
	{
		themeProps = props;
	}
}
