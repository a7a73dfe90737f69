// Stands in for LWUIT's Image: wraps an LCDUI image made from the PNG bytes.
package com.sun.lwuit;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
	javax.microedition.lcdui.Image peer;

	Image(javax.microedition.lcdui.Image peer)
	{
		this.peer = peer;
	}

	/** Shares another image's pixels (the toolkit's own image class builds on this). */
	protected Image(Image copy)
	{
		this(copy.peer);
	}

	public static Image createImage(String path) throws IOException
	{
		return new Image(javax.microedition.lcdui.Image.createImage(path));
	}

	public static Image createImage(InputStream in) throws IOException
	{
		return new Image(javax.microedition.lcdui.Image.createImage(in));
	}

	/** A copy resampled (nearest pixel) to width x height. */
	public Image scaled(int width, int height)
	{
		int w = getWidth(), h = getHeight();
		int[] src = new int[w * h];
		peer.getRGB(src, 0, w, 0, 0, w, h);
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				dst[y * width + x] = src[(y * h / height) * w + x * w / width];
		return new Image(javax.microedition.lcdui.Image.createRGBImage(dst, width, height, true));
	}

	public int getWidth()
	{
		return peer.getWidth();
	}

	public int getHeight()
	{
		return peer.getHeight();
	}
}
