package unnamed;

public class Button extends com.sun.lwuit.Button implements Item
{
	public Button(String text)
	{
		super(text);
		initStyles();
	}

	public Button(String text, Frame image)
	{
		super(text, image);
		initStyles();
	}

	public Button(Frame image)
	{
		super(image);
		initStyles();
	}

	private void initStyles()
	{
		setStyle(new ItemList2());
		setSelectedStyle(new ItemList2());
		setPressedStyle(new ItemList2());
	}

	public ItemList2 getStyle()
	{
		return (ItemList2) super.getStyle();
	}

	public ItemList2 getSelectedStyle()
	{
		return (ItemList2) super.getSelectedStyle();
	}

	public ItemList2 getPressedStyle()
	{
		return (ItemList2) super.getPressedStyle();
	}

	public void setNormalLayout(ItemList2 style)
	{
		setStyle(style);
	}

	public void setFocusedLayout(ItemList2 style)
	{
		setSelectedStyle(style);
	}

	public void setImage(Frame image)
	{
		setIcon(image);
	}

	public void setPadding(int padding)
	{
		getStyle().setPadding(padding, padding, padding, padding);
	}

	public void setCommandListener(CommandListener2 listener)
	{
		addActionListener(CommandEvent.forward(listener));
	}

	public void refresh()
	{
		repaint();
	}
}
