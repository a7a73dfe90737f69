package unnamed;

import com.sun.lwuit.layouts.BoxLayout;

/**
 * Items one after another; axis 2 stacks them top to bottom.
 */
public class FormLayout extends BoxLayout
{
	public FormLayout(int axis)
	{
		super(axis);
	}
}
