package unnamed;

/**
 * A check box that keeps an id beside its text.
 */
public class CheckBox extends com.sun.lwuit.CheckBox implements Item
{
	private String value;

	public CheckBox(String text)
	{
		super(text);
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setChecked(boolean checked)
	{
		setSelected(checked);
	}

	public boolean isChecked()
	{
		return isSelected();
	}
}
