/*
 * An XMLNode that also answers its tag through getName.
 */
package unnamed;

import framework.XMLNode;

public class XmlNode extends XMLNode
{
	XmlNode(String name, String value)
	{
		super(name, value);
	}

	public String getName()
	{
		return getTag();
	}
}
