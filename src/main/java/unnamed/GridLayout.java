/*
 * A toolkit grid layout whose two-argument constructor takes columns before rows.
 */
package unnamed;

public class GridLayout extends com.sun.lwuit.layouts.GridLayout
{
	/**
	 * Three items a row.
	 */
	public GridLayout()
	{
		super(1, 3);
	}

	public GridLayout(int columns, int rows)
	{
		super(rows, columns);
	}
}
