// Stands in for LWUIT's List: shown as an EXCLUSIVE LCDUI ChoiceGroup whose rows are the text of the
// Labels in the component its renderer gives for each model item; the selection is read from it.
package com.sun.lwuit;

import com.sun.lwuit.list.ListCellRenderer;
import com.sun.lwuit.list.ListModel;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class List extends Component
{
	private Vector items;
	private int selected;
	private ListCellRenderer renderer;

	public List(Vector items)
	{
		this.items = items;
	}

	public ListModel getModel()
	{
		return new ListModel()
		{
			public int getSize()
			{
				return items.size();
			}

			public Object getItemAt(int index)
			{
				return items.elementAt(index);
			}
		};
	}

	public int size()
	{
		return items.size();
	}

	public int getSelectedIndex()
	{
		if (peer instanceof ChoiceGroup && ((ChoiceGroup) peer).size() > 0)
			selected = ((ChoiceGroup) peer).getSelectedIndex();
		return selected;
	}

	public void setSelectedIndex(int index)
	{
		selected = index;
		if (peer instanceof ChoiceGroup && index < ((ChoiceGroup) peer).size())
			((ChoiceGroup) peer).setSelectedIndex(index, true);
	}

	/** The model object selected, or null. */
	public Object getSelectedItem()
	{
		int i = getSelectedIndex();
		return i >= 0 && i < items.size() ? items.elementAt(i) : null;
	}

	public void setListCellRenderer(ListCellRenderer renderer)
	{
		this.renderer = renderer;
		repaint();
	}

	Item makeItem(Form form)
	{
		int sel = getSelectedIndex();
		ChoiceGroup cg = new ChoiceGroup(null, Choice.EXCLUSIVE);
		for (int i = 0; i < items.size(); i++)
		{
			Object value = items.elementAt(i);
			if (renderer == null)
				cg.append(String.valueOf(value), null);
			else
			{
				StringBuffer row = new StringBuffer();
				addText(renderer.getListCellRendererComponent(this, value, i, i == sel), row);
				cg.append(row.toString(), null);
			}
		}
		if (sel >= 0 && sel < items.size())
			cg.setSelectedIndex(sel, true);
		return peer = cg;
	}

	/** Appends the text of the visible Labels in c, joined by " - ". */
	private static void addText(Component c, StringBuffer row)
	{
		if (c == null || !c.isVisible())
			return;
		if (c instanceof Label)
		{
			String t = ((Label) c).getText();
			if (t != null && t.length() > 0)
				row.append(row.length() > 0 ? " - " : "").append(t);
		}
		else if (c instanceof Container)
		{
			Vector v = ((Container) c).ordered();
			for (int i = 0; i < v.size(); i++)
				addText((Component) v.elementAt(i), row);
		}
	}

	public int getPreferredH()
	{
		return items.size() * (Font.of(getStyle()).getHeight() + 2);
	}
}
