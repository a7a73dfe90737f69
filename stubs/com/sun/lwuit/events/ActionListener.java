// Stands in for LWUIT's ActionListener (the toolkit is drawn through MIDP LCDUI).
package com.sun.lwuit.events;

public interface ActionListener
{
	void actionPerformed(ActionEvent evt);
}
