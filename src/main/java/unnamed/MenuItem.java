/*
 * A toolkit command whose label is its command name.
 */
package unnamed;

import com.sun.lwuit.Command;

public class MenuItem extends Command
{
	public MenuItem(String label)
	{
		super(label);
	}

	public final String getLabel()
	{
		return getCommandName();
	}
}
