// Stands in for LWUIT's RadioButton: the radios of one ButtonGroup on a form are the rows of one
// EXCLUSIVE LCDUI ChoiceGroup; each reads its state from its row.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class RadioButton extends Button
{
	ButtonGroup group;
	private boolean selected;
	/** Its row in the ChoiceGroup it was last built into. */
	private int row;

	public RadioButton(String text)
	{
		super(text);
	}

	public boolean isSelected()
	{
		if (peer instanceof ChoiceGroup)
			selected = ((ChoiceGroup) peer).isSelected(row);
		return selected;
	}

	public void setSelected(boolean selected)
	{
		if (selected && group != null)
			for (int i = 0; i < group.buttons.size(); i++)
				((RadioButton) group.buttons.elementAt(i)).selected = false;
		this.selected = selected;
		if (peer instanceof ChoiceGroup)
			((ChoiceGroup) peer).setSelectedIndex(row, selected);
	}

	/** The first radio of a group makes the ChoiceGroup; the others add their rows to it. */
	Item makeItem(Form form)
	{
		boolean s = isSelected();
		Object key = group != null ? group : this;
		ChoiceGroup cg = (ChoiceGroup) form.groups.get(key);
		boolean first = cg == null;
		if (first)
		{
			cg = new ChoiceGroup(null, Choice.EXCLUSIVE);
			form.groups.put(key, cg);
		}
		row = cg.append(shownText(), icon == null ? null : icon.peer);
		if (s)
			cg.setSelectedIndex(row, true);
		peer = cg;
		return first ? cg : null;
	}

	/** The group's ChoiceGroup changed: the radio now selected fires. */
	void itemChanged()
	{
		if (group == null)
		{
			fireActionEvent();
			return;
		}
		for (int i = 0; i < group.buttons.size(); i++)
		{
			RadioButton r = (RadioButton) group.buttons.elementAt(i);
			if (r.peer == peer && r.isSelected())
				r.fireActionEvent();
		}
	}
}
