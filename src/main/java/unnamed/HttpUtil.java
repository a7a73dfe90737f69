package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import framework.Network;

/**
 * HTTP for the screens: replies are read as text, one byte a char, and the session cookie set by
 * the server is kept and sent back.
 */
public final class HttpUtil
{
	private static String cookie = null;

	/**
	 * @return the reply, or null when it was not read or the status was not 200
	 */
	private static byte[] request(String url, byte[] body, String type, boolean read) throws IOException
	{
		HttpConnection c = (HttpConnection) Connector.open(url);
		try
		{
			c.setRequestMethod(body == null ? HttpConnection.GET : HttpConnection.POST);
			c.setRequestProperty("User-Agent", "TubriApp " + AdController.version + " JavaMobile");
			if (cookie != null)
				c.setRequestProperty("cookie", cookie);
			if (body != null)
			{
				c.setRequestProperty("Content-Type", type);
				c.setRequestProperty("Content-Length", body.length + "");
				OutputStream os = c.openOutputStream();
				os.write(body);
				os.close();
			}
			// the status is asked for first: only then is the request sent, even when the reply is not read
			if (c.getResponseCode() != HttpConnection.HTTP_OK || !read)
				return null;
			if (c.getHeaderField("set-cookie") != null)
				cookie = c.getHeaderField("set-cookie");
			InputStream is = c.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1)
				reply.write(ch);
			is.close();
			return reply.toByteArray();
		}
		finally
		{
			c.close();
		}
	}

	private static String text(byte[] reply)
	{
		if (reply == null)
			return null;
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < reply.length; i++)
			text.append((char) (reply[i] & 0xFF));
		return text.toString();
	}

	/**
	 * Sends the request on its own thread, then hands the reply to the listener.
	 */
	private static void send(final String url, final byte[] body, final String type, final boolean read,
			final ResponseListener listener)
	{
		new Thread()
		{
			public void run()
			{
				String reply;
				try
				{
					reply = text(request(url, body, type, read));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.onNetworkError();
					return;
				}
				listener.onResponse(reply);
			}
		}.start();
	}

	/**
	 * @return the reply, or null when it could not be had
	 */
	public static String fetchText(String url, boolean read)
	{
		try
		{
			return text(request(url, null, null, read));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void fetchTextAsync(String url, boolean read, ResponseListener listener)
	{
		send(url, null, null, read, listener);
	}

	public static void postString(String url, String body, boolean read, ResponseListener listener)
	{
		send(url, body.getBytes(), "application/x-www-form-urlencoded", read, listener);
	}

	/**
	 * Posts the bytes as the file "ufile" of a multipart form.
	 */
	public static void postBytes(String url, byte[] bytes, boolean read, ResponseListener listener)
	{
		String boundary = Network.getBoundaryString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = Network.getBoundaryMessage(boundary, "ufile", "temp.png", "image/png").getBytes();
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes();
		out.write(head, 0, head.length);
		out.write(bytes, 0, bytes.length);
		out.write(tail, 0, tail.length);
		send(url, out.toByteArray(), "multipart/form-data; boundary=" + boundary, read, listener);
	}

	/**
	 * @return the image, or null when it could not be had
	 */
	public static Frame fetchImage(String url)
	{
		try
		{
			byte[] bytes = request(url, null, null, true);
			return bytes == null ? null : Frame.read(new ByteArrayInputStream(bytes));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Asks the ad service for an ad, in the XML that AdController.parseAd reads.
	 */
	public static String requestAdText()
	{
		return fetchText(AdController.homeUrl + "m_ad.php", true);
	}

	public static String urlEncode(String value)
	{
		return core.InviteScreen.encodeParam(value);
	}
}
