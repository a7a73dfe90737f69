// Stands in for LWUIT's CheckBox: shown as a one-row MULTIPLE LCDUI ChoiceGroup; its state is read from it.
package com.sun.lwuit;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;

public class CheckBox extends Button
{
	private boolean selected;

	public CheckBox(String text)
	{
		super(text);
	}

	public boolean isSelected()
	{
		if (peer instanceof ChoiceGroup)
			selected = ((ChoiceGroup) peer).isSelected(0);
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if (peer instanceof ChoiceGroup)
			((ChoiceGroup) peer).setSelectedIndex(0, selected);
	}

	Item makeItem(Form form)
	{
		boolean s = isSelected();
		ChoiceGroup cg = new ChoiceGroup(null, Choice.MULTIPLE);
		cg.append(shownText(), icon == null ? null : icon.peer);
		cg.setSelectedIndex(0, s);
		return peer = cg;
	}
}
