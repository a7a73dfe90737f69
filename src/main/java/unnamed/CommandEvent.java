package unnamed;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * A chosen MenuItem (the source is the item) or a pressed Button (the source is the button).
 */
public class CommandEvent extends ActionEvent
{
	public CommandEvent(Object source)
	{
		super(source);
	}

	public MenuItem getCommand()
	{
		return (MenuItem) super.getCommand();
	}

	static ActionListener forward(final CommandListener2 listener)
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				listener.onCommand(new CommandEvent(event.getSource()));
			}
		};
	}
}
