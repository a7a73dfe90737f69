// Stands in for LWUIT's Resources: reads a plain-text bundle, one entry a line ('#' starts a comment):
//   image NAME /path.png        an image from the class path
//   theme NAME KEY VALUE        one key/value of a theme
package com.sun.lwuit.util;

import com.sun.lwuit.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Resources
{
	private Hashtable images = new Hashtable();
	private Hashtable themes = new Hashtable();

	public static Resources open(String path) throws IOException
	{
		InputStream in = Resources.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("No resource " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		Resources r = new Resources();
		String text = new String(out.toByteArray(), "UTF-8");
		int start = 0;
		while (start < text.length())
		{
			int end = text.indexOf('\n', start);
			if (end == -1)
				end = text.length();
			r.addLine(text.substring(start, end).trim());
			start = end + 1;
		}
		return r;
	}

	private void addLine(String line)
	{
		if (line.length() == 0 || line.charAt(0) == '#')
			return;
		String[] words = line.split("\\s+", 4);
		if (words[0].equals("image") && words.length > 2)
			images.put(words[1], words[2]);
		else if (words[0].equals("theme") && words.length > 3)
			getTheme(words[1]).put(words[2], words[3]);
	}

	/** The named image, or null when the bundle has none or its file can't be read. */
	public Image getImage(String name)
	{
		String path = (String) images.get(name);
		try
		{
			return path == null ? null : Image.createImage(path);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** The named theme's keys and values (empty when the bundle has none of that name). */
	public Hashtable getTheme(String name)
	{
		Hashtable theme = (Hashtable) themes.get(name);
		if (theme == null)
		{
			theme = new Hashtable();
			themes.put(name, theme);
		}
		return theme;
	}
}
