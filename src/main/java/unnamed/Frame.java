/*
 * An image type for the screens that loads from a resource path or a stream, or scales an image,
 * wrapping each toolkit result as a new Frame.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import com.sun.lwuit.Image;

public class Frame extends Image
{
	Frame(Image image)
	{
		super(image);
	}

	public static Frame load(String path) throws IOException
	{
		return new Frame(Image.createImage(path));
	}

	/**
	 * @return null when the image cannot be read
	 */
	public static Frame loadImage(String path)
	{
		try
		{
			return load(path);
		}
		catch (IOException e)
		{
			// A read failure becomes null here rather than an exception.
			return null;
		}
	}

	static Frame read(InputStream in) throws IOException
	{
		return new Frame(Image.createImage(in));
	}

	public Frame scale(int width, int height)
	{
		return new Frame(scaled(width, height));
	}
}
