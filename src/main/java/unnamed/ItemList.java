/*
 * A toolkit list over a Vector of rows whose drawing is passed to an ItemRenderer. Each row's cell
 * comes from appendItem, and the focus cell comes from getMoreText.
 */
package unnamed;

import java.util.Vector;

import com.sun.lwuit.Component;
import com.sun.lwuit.List;
import com.sun.lwuit.list.ListCellRenderer;

public class ItemList extends List implements ListEntry
{
	public ItemList(Vector items)
	{
		super(items);
	}

	public int count()
	{
		return size();
	}

	public void setItemRenderer(final ItemRenderer renderer)
	{
		setListCellRenderer(new ListCellRenderer()
		{
			public Component getListCellRendererComponent(List list, Object value, int index, boolean selected)
			{
				return (Component) renderer.appendItem(ItemList.this, value, index, selected);
			}

			public Component getListFocusComponent(List list)
			{
				return (Component) renderer.getMoreText();
			}
		});
	}
}
