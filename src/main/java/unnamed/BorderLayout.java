/*
 * Names the toolkit's border layout as this package's type, adding nothing.
 */
package unnamed;

public class BorderLayout extends com.sun.lwuit.layouts.BorderLayout
{
}
