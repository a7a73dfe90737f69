/*
 * Checks the flat element list that XMLParser builds from one mixed document.
 */
package framework;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMLParserTest
{
	@Test
	public void listsLeafElementsInOrderSteppingIntoContainers()
	{
		// Covers a declaration, an attribute, a container, an empty-element tag, an empty value,
		// and an unclosed element holding a child.
		XMLParser p = XMLParser.parse("<?xml version=\"1.0\"?><r><count>2</count><Ad type=\"text\"><uid>1</uid>"
				+ "<name>A &amp; B &lt;x&gt; &amp;lt;</name></Ad><empty/><uid>2</uid><name></name><open>x<stext>hi</stext></r>");
		StringBuffer seen = new StringBuffer();
		for (int i = 0; i < p._nodes.size(); i++)
			seen.append(((XMLNode) p._nodes.elementAt(i)).getTag()).append('=')
					.append(((XMLNode) p._nodes.elementAt(i)).getValue()).append('|');
		// &amp;lt; ends as &lt;, since &amp; is unescaped last. open has no closing tag and is
		// skipped, while its child stext is kept.
		assertEquals("count=2|uid=1|name=A & B <x> &lt;|uid=2|name=|stext=hi|", seen.toString());
		assertEquals("1", p.getTagValue("uid"));
		assertNull(p.getTagValue("open"));
	}
}
