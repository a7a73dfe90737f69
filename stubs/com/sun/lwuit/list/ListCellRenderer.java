// Stands in for LWUIT's ListCellRenderer: the text of the Labels in the returned component makes a row.
package com.sun.lwuit.list;

import com.sun.lwuit.Component;
import com.sun.lwuit.List;

public interface ListCellRenderer
{
	Component getListCellRendererComponent(List list, Object value, int index, boolean isSelected);

	Component getListFocusComponent(List list);
}
