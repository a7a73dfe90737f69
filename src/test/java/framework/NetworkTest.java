package framework;

import static jobs.Phone.answer;
import static org.junit.Assert.*;

import java.util.Scanner;

import org.junit.Test;

import core.MainApp;

public class NetworkTest
{
	@Test
	public void postSendsTheBytesAsOneMultipartFile() throws Exception
	{
		String[] got = new String[2];
		answer(x -> {
			got[0] = x.getRequestHeaders().getFirst("Content-Type");
			got[1] = new Scanner(x.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next();
			return "ok";
		});
		MainApp app = app();
		// The data holds a NUL, a CRLF, dashes and a high byte, so any rewriting of the bytes
		// would show. ISO-8859-1 maps each char to exactly one byte.
		String boundary = "----------V2ymHFg03ehbqgZCaKO6jy", data = "\0\r\n--\u00ff";
		assertEquals("ok", Network.post("http://www.snapnest.example/m_uploadphoto.php", data.getBytes("ISO-8859-1"), true, app));
		assertEquals("multipart/form-data; boundary=" + boundary, got[0]);
		// The body is the part header naming ufile and temp.png, then the raw bytes, then the
		// closing boundary.
		assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ufile\"; filename=\"temp.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n" + data + "\r\n--" + boundary + "--\r\n", got[1]);
	}

	@Test
	public void getImageSendsTheCookieOnlyToTheAppHost() throws Exception
	{
		java.util.Set<String> cookies = new java.util.LinkedHashSet<String>();	// the client may retry a failed GET
		answer(x -> {
			x.getResponseHeaders().add("Set-Cookie", "S=1");
			if (!x.getRequestURI().getPath().endsWith(".png"))
				return "<msg>ok</msg>";
			cookies.add(x.getRequestURI().getHost() + " " + x.getRequestHeaders().getFirst("Cookie"));
			// Throwing cuts the image reply short; only the cookie header seen so far matters
			// here.
			throw new IllegalStateException("no picture here (it would need the device)");
		});
		MainApp app = app();
		Network.post("http://www.snapnest.example/m_auth.php", "dologin=1", true, app);
		Network.getImage("http://img.example/a.png?from=www.mobileapp.example", app);
		Network.getImage("http://www.mobileapp.example/a.png", app);
		assertEquals("[img.example null, www.mobileapp.example S=1]", cookies.toString());
	}

	/** The app without its screens: the wait form and the current form are not shown. */
	private static MainApp app()
	{
		return new MainApp()
		{
			public void showProgress()
			{
			}

			public void showCurrentForm()
			{
			}
		};
	}
}
