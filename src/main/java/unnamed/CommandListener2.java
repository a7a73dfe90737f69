package unnamed;

/**
 * Receives menu commands and button presses.
 */
public interface CommandListener2
{
	void onCommand(CommandEvent event);
}
