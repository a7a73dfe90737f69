/*
 * Runnable that, when run, passes its stored menu command to the engine's shared dispatcher.
 */
package unnamed;

final class CommandDispatcher implements Runnable
{
	private final MenuItem command;
	
	CommandDispatcher(GameScreen listener, MenuItem command)
	{
		this.command = command;
	}

	public final void run()
	{
		Engine.getInstance().getDispatcher().dispatch(command, new CommandEvent(command));
	}
}
