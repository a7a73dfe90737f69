package framework;

import java.util.Vector;

/**
 * Reads a server reply as the flat list of its <tag>value</tag> elements, in document order.
 * Elements holding other elements are stepped into, not listed.
 */
public class XMLParser
{
	public Vector _nodes = new Vector();

	public static XMLParser parse(String text)
	{
		XMLParser parser = new XMLParser();
		parser.read(text);
		return parser;
	}

	protected void read(String text)
	{
		int pos = 0;
		while ((pos = text.indexOf('<', pos)) != -1)
		{
			int close = text.indexOf('>', pos);
			if (close == -1)
				return;
			String tag = text.substring(pos + 1, close).trim();
			pos = close + 1;
			int space = tag.indexOf(' ');
			if (space != -1)
				tag = tag.substring(0, space);
			if (tag.length() == 0 || "/?!".indexOf(tag.charAt(0)) != -1 || tag.endsWith("/"))
				continue;
			int end = text.indexOf("</" + tag + ">", pos);
			if (end == -1 || text.indexOf('<', pos) < end)
				continue;
			_nodes.addElement(newNode(tag, unescape(text.substring(pos, end))));
			pos = end + tag.length() + 3;
		}
	}

	protected XMLNode newNode(String tag, String value)
	{
		return new XMLNode(tag, value);
	}

	private static String unescape(String value)
	{
		String[] entities = {"&lt;", "<", "&gt;", ">", "&quot;", "\"", "&apos;", "'", "&amp;", "&"};
		for (int i = 0; i < entities.length; i += 2)
		{
			int ind = 0;
			while ((ind = value.indexOf(entities[i], ind)) != -1)
			{
				value = value.substring(0, ind) + entities[i + 1] + value.substring(ind + entities[i].length());
				ind++;
			}
		}
		return value;
	}

	/**
	 * The value of the first element with this tag, or null.
	 */
	public String getTagValue(String tag)
	{
		for (int i = 0; i < _nodes.size(); i++)
		{
			XMLNode node = (XMLNode) _nodes.elementAt(i);
			if (node.getTag().equals(tag))
				return node.getValue();
		}
		return null;
	}
}
