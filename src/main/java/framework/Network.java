package framework;

import com.sun.lwuit.Image;

import core.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * This is a utility class to help perform HTTP POST and 
 * HTTP GET methods
 */
public class Network
{
	/**
	 * User agent will be calculated based on this string
	 */
	public static String _version = "1.0";
	
	/* The session cookie received from the server */
	private static String cookie =  null;
	
	/**
	 * Post content types for the HTTP POST command
	 */
	public final static int FORM_DATA = 1, BINARY_DATA = 2;

	
	/**
	 * Boundary for binary data
	 */
	final static String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";
	/**
	 * The multipart header and the body delimiters all use this same constant, so it must not
	 * occur inside the posted bytes.
	 */
	public static String getBoundaryString()
	{return BOUNDARY;}
	
	/**
	 * returns the boundary message to be posted with the binary data
	 * @return message constructed from the parameters
	 */
	public static String getBoundaryMessage(String boundaryString, 
			String fieldName, String fileName, String type)
	{
		// Part header: "--" and the boundary, then the disposition and type lines, then a blank
		// line before the raw data.
		StringBuffer	res = new StringBuffer("--").append(boundaryString).append("\r\n");
		res.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fileName).append("\"\r\n").append("Content-Type: ").append(type).append("\r\n\r\n");
		
		return res.toString();
	}
	
	/**
	 *  Posts information to the server 
	 */
	public static String post(String url, String content, boolean response, MainApp app) 
	{
		System.out.println("Posting to (" + url + ") this (" + content + ")...");	
		// The content is sent as-is in the platform default encoding. The caller must form-encode
		// it.
		return doPost(url, content.getBytes(), response, FORM_DATA, app);
	}
	
	/**
	 *  Posts information to the server 
	 *  @param bData the binary data to be posted to the server
	 */
	public static String post(String url, byte[] bData, boolean response, MainApp app) 
	{
		try
		{
			String boundaryString = getBoundaryString();
			// Binary posts always go out as field "ufile" with a fixed file name and PNG type.
			String boundaryMessage = getBoundaryMessage(boundaryString, "ufile", "temp.png", "image/png");
			// The closing delimiter ends with "--" to mark the last part.
			String endBoundary = "\r\n--" + boundaryString + "--\r\n";
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(boundaryMessage.getBytes());
			out.write(bData);
			out.write(endBoundary.getBytes());		
			byte[] combinedInformation = out.toByteArray();
			out.close();
			return doPost(url, combinedInformation, response, BINARY_DATA, app);
		}
		catch (Exception any)
		{
			any.printStackTrace();
		}
		
		// Null means the multipart body could not be built.
		return null;
	}
	
	/**
	 * Encodes strings to be passed in URL
	 * @param content he content to be encoded
	 * @return the encoded content 
	 */
	public static String encode(String content)
	{
        // The percent sign goes first, so the escapes added below are not encoded again.
        String result = content;
        result = replaceAll("%","%25",result);
        result = replaceAll("+","%2B",result);
        result = replaceAll("=","%3D",result);
        result = replaceAll("&","%26",result);
        result = replaceAll(" ","%20",result);
        result = replaceAll("\"","%22",result);
        result = replaceAll("#","%23",result);
        result = replaceAll("'","%27",result);
        return result;
	}
	
    /**
     * The search resumes just after the text put in, so replaceWith may contain pattern. pattern
     * must not be empty, or the loop never ends.
     */
    private static String replaceAll(String pattern, String replaceWith, String input)
    {
        int ind = 0;
        
    	try
    	{
	        // continue searching just after the last replacement
	        while((ind = input.indexOf(pattern, ind)) != -1)
	        {
	            input = input.substring(0, ind) + replaceWith + input.substring(ind + pattern.length(), input.length());
	            ind += replaceWith.length();
	        }
        
    	}
    	catch (Exception any)
    	{
    		System.out.println(any);
    	}
    	
        return input;
    }
	
	/**
	 * Sends an HTTP post to the server in either data/binary mode
	 * @param readResponse reads the response from the server and returns the result
	 * @param app the main application instance
	 * @param connMode the mode of connection data/binary
	 */
	private static String doPost(String url, byte[] bData, boolean readResponse, 
			int connMode, MainApp app)
	{
		// Every path below ends at showCurrentForm, because all exceptions are caught.
		app.showProgress();
		
		HttpConnection c = null;
        DataInputStream is = null;
        OutputStream os = null;
        String theReply = null;    

        try 
		{
            // open connection, use post mode
            c = (HttpConnection) Connector.open(url);
            // Method and headers must be set before the output stream is opened. After that the
            // request can no longer be changed.
            c.setRequestMethod (HttpConnection.POST);

    		// set the HTTP request headers, User-Agent and Content-Type
            c.setRequestProperty("User-Agent", 
					"TubriApp " + Network._version + " JavaMobile");
            if (connMode == FORM_DATA)
            	c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            else
            	c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + getBoundaryString());
            // The length is in bytes, matching exactly what is written below.
            c.setRequestProperty("Content-Length", bData.length + "");
           
            // send cookies if any
            if (cookie != null)
            	c.setRequestProperty("cookie", cookie);
            
           	// open the outputStream and write the contents to it
            os = c.openOutputStream();                    
            os.write(bData);            

            // The body and cookie are read only for a 200 reply when readResponse is set.
            // Otherwise the result is null.
            if (readResponse && (c.getResponseCode() == HttpConnection.HTTP_OK)) 
            { 
           	    // extract cookies and set them
           	    String cookieString = c.getHeaderField("set-cookie");
           	    // don't set the cookie if empty
           	    if(cookieString != null)
           		    cookie = cookieString;
           	    
            	// read the reply from the server
                StringBuffer stBuf = new StringBuffer("");
                is = c.openDataInputStream();
                int ch;
                while ((ch = is.read()) != -1) 
				{
                	// Each byte becomes one char, so multi-byte characters arrive as separate
                	// chars.
                	stBuf.append((char)ch);
    			}
                theReply = stBuf.toString();
            }
            
            System.out.println(theReply);

	        // clean up
	        if (is != null) { is.close(); }
	        if (os != null) { os.close(); }
	        if (c != null) { c.close(); }
        }
        catch(Exception any)
        {
        	any.printStackTrace();
        }
        catch (Throwable t)
        {
        	// fall through and return what was read so far
        }
        
        app.showCurrentForm();
        // Null when no reply was read, the status was not 200, or the request failed.
        return theReply;
	}
	
	/**
	 * This method can be used to download functional image.
	 * @param url the url of the functional image
	 * @param app the main instance of the application
	 */
	public static Image getImage(String url, MainApp app)
	{
        app.showProgress();
        
		HttpConnection c = null;
        DataInputStream is = null;
        OutputStream os = null;
        Image result = null; 
        // The stored cookie is sent to, and replaced from, only URLs on these hosts: the host is
        // the text after "://" up to the first "/", ":", "?" or "#".
        String host = url.substring(url.indexOf("://") + 3) + "/";
        for (int i = 0; i < host.length(); i++)
        	if ("/:?#".indexOf(host.charAt(i)) != -1) { host = host.substring(0, i); break; }
        boolean useTubriCookie = (host.equals("mobileapp.example") || host.endsWith(".mobileapp.example") || host.equals("127.0.0.1"));
        
        try 
		{   
            // open connection, use get mode
            c = (HttpConnection) Connector.open(url);
            c.setRequestMethod (HttpConnection.GET);
    		c.setRequestProperty ("Connection", "close");
    		
    		// set the HTTP request headers, User-Agent and Content-Language
            c.setRequestProperty("User-Agent", 
					"TubriApp " + Network._version + " JavaMobile");
            c.setRequestProperty("Content-Language", "en-CA");            	            
           
            // send the cookie only to the application's own server
            if (useTubriCookie && cookie != null)
            	c.setRequestProperty("cookie", cookie);
            
           	// open the outputStream but without writing any content to it (Flush only)
            os = c.openDataOutputStream();                    
            // A GET has no body. The flush just pushes the request out before the status is read.
            os.flush();            
            
            // read the image if the request succeeded
            if (c.getResponseCode() == HttpConnection.HTTP_OK)
            {
            	 // extract cookies and set them
           	    String cookieString = null;
           	    cookieString = c.getHeaderField("set-cookie");
           	    // don't set the cookie if empty
           	    if(cookieString != null && useTubriCookie)
           		    cookie = cookieString;	           
                
                // read the reply from the server
                is = c.openDataInputStream();
                // An IOException returns null. Any other exception reaches the caller, and finally
                // still restores the form.
                result = Image.createImage(is); 
            }            

	        // clean up
	        if (is != null) { is.close(); }
	        if (os != null) { os.close(); }
	        if (c != null) { c.close(); }

	        return result;
        }
        catch(IOException any)
        {
        	// return a null in case of errors
        	return null;
        }
        finally
        {
	        app.showCurrentForm();
        }
	}
	
	/**
	 * Sends an HTTP GET request to the server and returns the response
	 * @param url the url to get data to
	 * @param app the main instance of the application
	 * @param readResponse should the response from the server be read or not
	 * @return the result
	 */
	public static String get(String url, boolean readResponse, MainApp app)
	{
		app.showProgress();
		
		HttpConnection c = null;
        DataInputStream is = null;
        OutputStream os = null;
        String theReply = null;        

        try 
		{
        	System.out.println("URL:" + url);
        	
            // open connection, use get mode
            c = (HttpConnection) Connector.open(url);
            c.setRequestMethod (HttpConnection.GET);
    		c.setRequestProperty ("Connection", "close");
    		
    		// set the HTTP request headers, User-Agent and Content-Language
            c.setRequestProperty("User-Agent", 
					"TubriApp " + Network._version + " JavaMobile");
            c.setRequestProperty("Content-Language", "en-CA");            	            
           
            // send cookies if any
            if (cookie != null)
            	c.setRequestProperty("cookie", cookie);
            
           	// open the outputStream but without writing any content to it (Flush only)
            os = c.openDataOutputStream();                    
            os.flush();
            
            // if the reply is expected
            if (readResponse && (c.getResponseCode() == HttpConnection.HTTP_OK)) 
            { 
            	 // extract cookies and set them
           	    String cookieString = null;
           	    cookieString = c.getHeaderField("set-cookie");
           	    // don't set the cookie if empty
           	    if(cookieString != null)
           		    cookie = cookieString;	           
            	
                // read the reply from the server
                StringBuffer stBuf = new StringBuffer("");
                is = c.openDataInputStream();
                int ch;
                while ((ch = is.read()) != -1) 
				{
                	stBuf.append((char)ch);
    			}
                theReply = stBuf.toString();
            }
            
            System.out.println(theReply);

	        // clean up
	        if (is != null) { is.close(); }
	        if (os != null) { os.close(); }
	        if (c != null) { c.close(); }
        }
        catch(IOException any)
        {
        	// return what was read so far in case of errors
        	app.showCurrentForm();
        	// Whatever was read before the failure is returned. This is null unless the failure
        	// came after the full read.
        	return theReply;
        }
        catch (Throwable t)
        {
        	// return what was read so far in case of errors
        	app.showCurrentForm();
        	return theReply;
        }
        
        app.showCurrentForm();
        return theReply;
	}
}
