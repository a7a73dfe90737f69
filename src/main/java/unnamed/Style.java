package unnamed;

/**
 * The style of an item.
 */
public class Style extends com.sun.lwuit.plaf.Style
{
	private int x, y;

	/**
	 * @param transparency background transparency, 0 (clear) to 255
	 */
	public void setBgTransparency(int transparency, boolean override)
	{
		setBgTransparency(transparency);
	}

	public void setForeground(int colour)
	{
		setFgColor(colour);
	}

	public void setBackground(int colour)
	{
		setBgColor(colour);
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
