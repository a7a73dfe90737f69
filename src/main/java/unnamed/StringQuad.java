package unnamed;

/**
 * One parsed ad.
 */
public final class StringQuad
{
	/** image URL */
	public String first;
	/** click URL */
	public String second;
	/** link text */
	public String third;
	/** beacon URL */
	public String fourth;
}
