package unnamed;

import com.sun.lwuit.Component;

public class Form extends com.sun.lwuit.Form
{
	public Form()
	{
		setStyle(new Style());
	}

	public Form(String title)
	{
		super(title);
		setStyle(new Style());
	}

	public Style getStyle()
	{
		return (Style) super.getStyle();
	}

	public void append(Item item)
	{
		addComponent((Component) item);
	}

	public void add(Object constraint, Item item)
	{
		addComponent(constraint, (Component) item);
	}

	public void removeItem(Item item)
	{
		removeComponent((Component) item);
	}

	public void setCommandListener(CommandListener2 listener)
	{
		setCommandListener(CommandEvent.forward(listener));
	}

	/**
	 * Checkable forms hold check boxes; the toolkit draws both kinds alike.
	 */
	public void setCheckable(boolean checkable)
	{
	}

	public void setTheme(Theme theme)
	{
	}

	/**
	 * Lays the form out again, showing what changed when it is on screen.
	 */
	public void refresh()
	{
		revalidate();
	}

	/**
	 * Puts the form on screen.
	 */
	public void finishLayout()
	{
		show();
	}
}
