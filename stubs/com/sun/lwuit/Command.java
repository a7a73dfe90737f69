// Stands in for LWUIT's Command: shown as an LCDUI Command (SCREEN; "Back" is BACK) on the form's screen.
package com.sun.lwuit;

public class Command
{
	private String name;
	private javax.microedition.lcdui.Command peer;

	public Command(String name)
	{
		this.name = name;
	}

	/** The very String the command was made with. */
	public String getCommandName()
	{
		return name;
	}

	synchronized javax.microedition.lcdui.Command peer()
	{
		if (peer == null)
			peer = new javax.microedition.lcdui.Command(name, "Back".equals(name)
					? javax.microedition.lcdui.Command.BACK : javax.microedition.lcdui.Command.SCREEN, 1);
		return peer;
	}
}
