package unnamed;

public class Dialog extends com.sun.lwuit.Dialog
{
	public Dialog(String title)
	{
		super(title);
	}

	/**
	 * Blocks until one of the items is chosen and returns it; what was typed stays in the box.
	 */
	public static MenuItem showModal(String message, TextBox input, MenuItem[] items)
	{
		return (MenuItem) show(message, input, items);
	}
}
