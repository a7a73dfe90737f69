package unnamed;

import com.sun.lwuit.TextField;

public class TextBox extends TextField implements Item
{
	public TextBox()
	{
	}

	public TextBox(String text)
	{
		super(text);
	}

	public void setConstraints(int constraints)
	{
		setConstraint(constraints);
	}

	/**
	 * The phone's own input mode is used whatever is asked.
	 */
	public void setInputMode(int mode)
	{
	}

	public void setLines(int lines)
	{
		setRows(lines);
	}
}
