package framework;

/**
 * One <tag>value</tag> element of a parsed reply.
 */
public class XMLNode
{
	private String tag;
	private String value;

	public XMLNode(String tag, String value)
	{
		this.tag = tag;
		this.value = value;
	}

	public String getTag()
	{
		return tag;
	}

	public String getValue()
	{
		return value;
	}
}
