// Stands in for LWUIT's ButtonGroup: one selected RadioButton at a time (shown as one LCDUI ChoiceGroup).
package com.sun.lwuit;

import java.util.Vector;

public class ButtonGroup
{
	Vector buttons = new Vector();

	public ButtonGroup()
	{
	}

	public void add(RadioButton rb)
	{
		buttons.addElement(rb);
		rb.group = this;
		if (rb.isSelected())
			rb.setSelected(true);
	}

	/** The index of the selected radio, or -1. */
	public int getSelectedIndex()
	{
		for (int i = 0; i < buttons.size(); i++)
			if (((RadioButton) buttons.elementAt(i)).isSelected())
				return i;
		return -1;
	}
}
