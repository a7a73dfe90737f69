/*
 * A toolkit radio button usable as an Item on forms and panels.
 */
package unnamed;

import com.sun.lwuit.RadioButton;

public class RadioOption extends RadioButton implements Item
{
	public RadioOption(String text)
	{
		super(text);
	}
}
