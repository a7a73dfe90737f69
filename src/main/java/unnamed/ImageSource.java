/*
 * Opens a toolkit resource bundle from a path and hands out its images by name as Frames, giving
 * null for a name the bundle lacks.
 */
package unnamed;

import java.io.IOException;

import com.sun.lwuit.Image;
import com.sun.lwuit.util.Resources;

/**
 * A bundle of named images.
 */
public final class ImageSource
{
	private Resources resources;

	public static ImageSource load(String path) throws IOException
	{
		ImageSource source = new ImageSource();
		source.resources = Resources.open(path);
		return source;
	}

	public Frame getImage(String name)
	{
		Image image = resources.getImage(name);
		return image == null ? null : new Frame(image);
	}
}
