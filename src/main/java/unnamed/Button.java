/*
 * A toolkit button that gives each instance its own Style for the normal, selected and pressed
 * states, and hands presses to a CommandListener2 as CommandEvents.
 */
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

	/**
	 * Every constructor calls this, which is why the three style getters can cast to this
	 * package's Style.
	 */
	private void initStyles()
	{
		setStyle(new Style());
		setSelectedStyle(new Style());
		setPressedStyle(new Style());
	}

	public Style getStyle()
	{
		return (Style) super.getStyle();
	}

	public Style getSelectedStyle()
	{
		return (Style) super.getSelectedStyle();
	}

	public Style getPressedStyle()
	{
		return (Style) super.getPressedStyle();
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
