package unnamed;

import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;

/**
 * The OK button of the alert and the Cancel button of the wait dialog: each closes its dialog.
 */
final class ActionHandler implements ActionListener
{
	private final AdController alerts;
	private final AdController waits;

	ActionHandler(AdController alerts, AdController waits)
	{
		this.alerts = alerts;
		this.waits = waits;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (alerts.isAlertShowing())
		{
			alerts.hideAlert();
		}
		else if (waits.isWaitShowing())
		{
			waits.hideWaitDialog();
		}
	}
}
