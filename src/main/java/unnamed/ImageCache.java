package unnamed;

import java.util.Vector;

/**
 * Keeps shared images loaded for the life of the application.
 */
public final class ImageCache
{
	private static final ImageCache instance = new ImageCache();
	private final Vector images = new Vector();

	public static ImageCache getInstance()
	{
		return instance;
	}

	public void add(Frame image)
	{
		images.addElement(image);
	}
}
