/*
 * A toolkit text area usable as an Item. Each constructor gives it its own Style, so getStyle can
 * cast, and setConstraints passes input constraints through.
 */
package unnamed;

import com.sun.lwuit.TextArea;

public class StringItem extends TextArea implements Item
{
	public StringItem()
	{
		setStyles();
	}

	public StringItem(String text)
	{
		super(text);
		setStyles();
	}

	public StringItem(int rows, int columns)
	{
		super(rows, columns);
		setStyles();
	}

	private void setStyles()
	{
		setStyle(new Style());
	}

	public Style getStyle()
	{
		return (Style) super.getStyle();
	}

	public void setConstraints(int constraints)
	{
		setConstraint(constraints);
	}
}
