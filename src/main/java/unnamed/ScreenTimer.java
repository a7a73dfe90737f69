/*
 * A one-shot thread: the alert is hidden even when its sleep is interrupted.
 */
package unnamed;

/**
 * Hides the alert after timeout milliseconds.
 */
final class ScreenTimer extends Thread
{
	int timeout;
	private final AdController app;

	ScreenTimer(AdController app)
	{
		this.app = app;
	}

	public void run()
	{
		try
		{
			sleep(timeout);
		}
		catch (InterruptedException e)
		{
		}
		app.hideAlert();
	}
}
