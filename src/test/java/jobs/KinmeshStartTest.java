package jobs;

import static jobs.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class KinmeshStartTest
{
	@Test
	public void startShowsSignupWithAd() throws Exception
	{
		start("core.Start");
		form("Join Chatterbox");
		Thread.sleep(3000);
		System.out.println("TEXTS: " + describe());
	}
}
