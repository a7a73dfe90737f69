/*
 * Names the toolkit's button group as this package's type, adding nothing.
 */
package unnamed;

import com.sun.lwuit.ButtonGroup;

public class RadioGroup extends ButtonGroup
{
}
