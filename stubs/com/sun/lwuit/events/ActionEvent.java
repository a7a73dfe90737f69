// Stands in for LWUIT's ActionEvent (the toolkit is drawn through MIDP LCDUI).
package com.sun.lwuit.events;

import com.sun.lwuit.Command;

public class ActionEvent
{
	private Object source;

	public ActionEvent(Object source)
	{
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}

	/** The source when it is a Command, else null. */
	public Command getCommand()
	{
		return source instanceof Command ? (Command) source : null;
	}
}
