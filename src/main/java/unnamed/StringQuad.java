package unnamed;

/**
 * One parsed ad.
 */
public final class StringQuad
{
	public String imageUrl;
	/** the click URL */
	public String adUrl;
	public String linkText;
	public String beaconUrl;
}
