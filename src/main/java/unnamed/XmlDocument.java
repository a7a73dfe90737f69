/*
 * Parses replies with XMLParser but builds XmlNodes. nodes holds the same Vector as _nodes, so its
 * elements can be cast to XmlNode and read by name.
 */
package unnamed;

import java.util.Vector;

import framework.XMLNode;
import framework.XMLParser;

/**
 * A parsed reply: its elements in order, as XmlNodes.
 */
public class XmlDocument extends XMLParser
{
	public Vector nodes = _nodes;

	public static XmlDocument parse(String text)
	{
		XmlDocument document = new XmlDocument();
		document.read(text);
		return document;
	}

	protected XMLNode newNode(String tag, String value)
	{
		return new XmlNode(tag, value);
	}

	public String getValue(String tag)
	{
		return getTagValue(tag);
	}
}
