package unnamed;

public class Label extends com.sun.lwuit.Label implements Item
{
	public Label(String text)
	{
		super(text);
		setStyle(new Style());
	}

	public Label(Frame image)
	{
		super(image);
		setStyle(new Style());
	}

	public Style getStyle()
	{
		return (Style) super.getStyle();
	}

	/**
	 * The style used while the label has the focus.
	 */
	public void setFocusStyle(Style style)
	{
		setSelectedStyle(style);
	}
}
