package framework;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import core.MainApp;

public class NetworkTest
{
	@Test
	public void postSendsTheBytesAsOneMultipartFile() throws Exception
	{
		String[] got = new String[2];
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			got[0] = x.getRequestHeaders().getFirst("Content-Type");
			got[1] = new Scanner(x.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next();
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		s.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
		MainApp app = new MainApp()
		{
			public void showProgress()
			{
			}

			public void showCurrentForm()
			{
			}
		};
		String b = "----------V2ymHFg03ehbqgZCaKO6jy", data = "\0\r\n--\u00ff";
		assertEquals("ok", Network.post("http://www.snapnest.example/m_uploadphoto.php", data.getBytes("ISO-8859-1"), true, app));
		assertEquals("multipart/form-data; boundary=" + b, got[0]);
		assertEquals("--" + b + "\r\nContent-Disposition: form-data; name=\"ufile\"; filename=\"temp.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\n" + data + "\r\n--" + b + "--\r\n", got[1]);
	}
}
