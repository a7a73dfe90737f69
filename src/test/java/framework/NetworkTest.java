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
