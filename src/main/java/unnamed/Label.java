package unnamed;

public class Label extends com.sun.lwuit.Label implements Item
{
	public Label(String text)
	{
		super(text);
		setStyle(new ItemList2());
	}

	public Label(Frame image)
	{
		super(image);
		setStyle(new ItemList2());
	}

	public ItemList2 getStyle()
	{
		return (ItemList2) super.getStyle();
	}

	/**
	 * The style used while the label has the focus.
	 */
	public void setFocusStyle(ItemList2 style)
	{
		setSelectedStyle(style);
	}
}
