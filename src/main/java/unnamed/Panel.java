package unnamed;

import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.Layout;

public class Panel extends Container implements Item
{
	public Panel()
	{
	}

	public Panel(Layout layout)
	{
		super(layout);
	}

	public void append(Item item)
	{
		addComponent((Component) item);
	}

	public void add(Object constraint, Item item)
	{
		addComponent(constraint, (Component) item);
	}

	/**
	 * A filled panel takes the whole width; the toolkit lays every panel out so.
	 */
	public void setFilled(boolean filled)
	{
	}
}
