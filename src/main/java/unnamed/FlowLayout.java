/*
 * Names the toolkit's flow layout as this package's type, adding nothing.
 */
package unnamed;

public class FlowLayout extends com.sun.lwuit.layouts.FlowLayout
{
}
