// Stands in for LWUIT's CommonTransitions (stored, not played: forms are drawn through MIDP LCDUI).
package com.sun.lwuit.animations;

public class CommonTransitions extends Transition
{
	public static final int SLIDE_VERTICAL = 1;

	public static CommonTransitions createFade(int speed)
	{
		return new CommonTransitions();
	}

	public static CommonTransitions createSlide(int type, boolean forward, int speed)
	{
		return new CommonTransitions();
	}
}
