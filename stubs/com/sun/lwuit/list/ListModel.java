// Stands in for LWUIT's ListModel (the toolkit is drawn through MIDP LCDUI).
package com.sun.lwuit.list;

public interface ListModel
{
	int getSize();

	Object getItemAt(int index);
}
