/*
 * Keeps the app's screen navigation, one reusable wait dialog and one alert dialog, per-page visit
 * statistics and the last parsed ad. Forms are shown through showScreen, which records the current
 * form. goBack pops screenStack and titleStack together, and when nothing is left it falls back to
 * the MainController's home or login screen. trackPage counts each page name; names ending in _scr
 * also time the stay on the previous screen and push a title, and getStatsQuery later joins the
 * counts into a query string. parseAd fetches ad text through HttpUtil and pulls the fields out by
 * searching for tags.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public final class AdController 
{
	public static String sessionTag=null;
	public static String clientId=null;
	public static String partnerId=null; 
	public static String userAgent=null;
	public static String newVersion=null;
	public static String version="5.1";
	public TextBox inputBox;
	/**
	 * Nothing in this class pushes onto it, and goBack only pops, treating the top entry as
	 * possibly the form now on display.
	 */
	public Stack screenStack;
	/**
	 * Holds the _scr page names pushed by trackPage, popped alongside screenStack in goBack.
	 */
	private Stack titleStack;
	private Form currentScreen; 
	private Form previousScreen;
    private MenuItem okCommand;
    private MenuItem cancelCommand;
	public static String platform="java";	
    public static String homeUrl="http://www.adsite.example/";
    public core.MainController controller;

	//wait dialog
	private Dialog waitDialog=null;
	
	//alert dialog
	private Dialog alertDialog=null;
	private StringItem alertText=null;

    //reset whenever the wait or alert dialog is shown
    public static boolean alertShown=false;

    public static int maxRetries = 3;
    public static int retryDelay = 5;
    public static int pageTimeout = 6;
    public static int refreshInterval = 9;
    public static int logLevel = 1;
    
    /**
     * showWaitDialog
     */
    public final void showWaitDialog()
    {
    	AdController.alertShown=false;
    	// The dialog is built once and reused until hideWaitDialog disposes it and clears the
    	// field, after which the next call builds a fresh one.
    	if(waitDialog==null)
    	{
    		waitDialog=new Dialog("");
    		waitDialog.getDialogStyle().setBgColor(15856113);
    		waitDialog.getContentPane().setLayout(new FormLayout(FormLayout.Y_AXIS));
    		Label waitLabel=new Label("Please wait...");
    		waitDialog.getContentPane().addComponent(waitLabel);
    		
    		Button cancelButton=new Button("Cancel");
    		cancelButton.getSelectedStyle().setAlignment(Label.CENTER);
    		cancelButton.getUnselectedStyle().setAlignment(Label.CENTER);
    		cancelButton.getPressedStyle().setAlignment(Label.CENTER);
    		cancelButton.addActionListener(new ActionHandler(this, this));
    		waitDialog.getContentPane().addComponent(cancelButton);
    		
    		waitDialog.getContentPane().getStyle().setPadding(2, 2, 5, 5); 
    	}
    	waitDialog.showPacked("Center",false);
    }

    /**
     * isWaitShowing
     */
    public final boolean isWaitShowing()
    {
    	if(waitDialog==null)
    	{
    		return false;
    	}
    	return waitDialog.isVisible();
    }
    
    /**
     * hideWaitDialog
     */
    public final void hideWaitDialog()
    {
    	if(waitDialog!=null)
    	{
    		if(waitDialog.isVisible())
    		{
    			// After the dialog is disposed and its reference dropped, isWaitShowing reports
    			// false. The current form is refreshed once the dialog is gone.
    			waitDialog.dispose();
    	    	waitDialog=null;
    	    	if(currentScreen!=null)
    	    	{
    	    	  currentScreen.refresh();
    	    	} 
    		}
    	}
    }
    
    /**
     * goBack
     */
    public final void goBack()
    {
        // With no stacked forms, navigation falls back to home once logged in, else to the login
        // form.
        if(screenStack.size()==0)
        {
        	titleStack.removeAllElements();    	
        	if(controller.loginScreen.isLoggedIn())
        	{
        		controller.showHome();
        	}
        	else
        	{
	            controller.loginScreen.showLogin();
        	}
        	return;
        }
        else
        {
	        // The popped form may be the one already on display. In that case the form beneath is
	        // popped too: with [A, B] stacked and B current, B then A are popped and A is shown.
	        previousScreen = (Form)screenStack.pop();
	        if(titleStack.size()>0)
	        {
	           titleStack.pop();
	        }  
	        
	        if(previousScreen==currentScreen && screenStack.size()>0)
	        {
	          previousScreen = (Form)screenStack.pop();  
	          String pageTitle=null;
	          if(titleStack.size()>0)
	          {
	          	pageTitle = (String)titleStack.pop();
	          }
	          if(previousScreen!=null)
	          {
	          	if(pageTitle!=null)
	          	{
	          		// Re-tracking a _scr title pushes it onto titleStack again, so it stays paired
	          		// with the form just shown.
	          		this.trackPage(pageTitle);
	          	}
	            this.showScreen(previousScreen);
	          }
	          else
	          {
	          	// A null entry beneath the current form leads home.
	          	titleStack.removeAllElements();
	          	controller.showHome();
	          }
	        }
	        else  if(previousScreen==currentScreen && screenStack.size()==0)
	        {
	          titleStack.removeAllElements();
	          controller.showHome();
	        }
	        else if(previousScreen!=null)
	        {
	          // The popped form differs from the one shown, so it is shown directly and its title
	          // is not re-tracked.
	          this.showScreen(previousScreen);
	        }
        }
        currentScreen = null;        
    }
    
    /**
     * showScreen
     * @param theNext
     */
    public final void showScreen(final Form theNext) 
    {
    	// Recorded first because the hide methods refresh it and goBack compares against it.
    	currentScreen = theNext;
    	currentScreen.refresh();
    	currentScreen.show();
    }

    /**
     * constructor
     */
    public AdController(core.MainController controller)
    {
        // Create empty screen stacks
        screenStack = new Stack();
        titleStack = new Stack();
        stats = new Hashtable();
        this.controller=controller;
    }


   private Hashtable stats;

   public final void trackPage(String page)
   {
   	 // Counts are stored as Integer objects keyed by page name: the first visit stores 1 and each
   	 // later visit adds 1.
   	 Integer value=(Integer)stats.get(page);
   	 if(value==null)
   	 {
   	   value = new Integer(1);
   	 }
   	 else
   	 {
   	 	value=new Integer(1+value.intValue());
   	 }
   	 // Only names ending in _scr count as screens. The time since the previous screen began is
   	 // saved in whole seconds under that name plus _time, so entering b_scr 42500 ms after a_scr
   	 // began stores a_scr_time=42.
   	 if( page.endsWith("_scr"))
   	 {
   	 	if(currentPage!=null)
   	 	{
   	 		long millis=System.currentTimeMillis();
   	 		long timeSpentOnPageSecs = 0;
   	 		timeSpentOnPageSecs = (int)(millis-pageStartTime)/1000;
		    stats.put(currentPage+"_time",new Integer((int)timeSpentOnPageSecs));
   	 	}
   	   currentPage=page;
   	   pageStartTime=System.currentTimeMillis();
   	   titleStack.push(page);
   	 }
   	 stats.put(page,value);
   }
   
   private String currentPage;
   private long   pageStartTime;

   public final String getStatsQuery()
   {
     String query=null;
     
	 // Closes the timing of the screen still on display, so the reported time runs up to this
	 // call; a later call overwrites it.
	 if(currentPage!=null )
	 {
		 long millis=System.currentTimeMillis();
		 long timeSpentOnPageSecs = 0;
		 timeSpentOnPageSecs = (int)(millis-pageStartTime)/1000;
	     stats.put(currentPage+"_time",new Integer((int)timeSpentOnPageSecs));
	 } 
           
	 // Pairs are joined with & in the Hashtable's enumeration order, which is not insertion order.
	 // {a_scr=2, a_scr_time=42} gives a_scr=2&a_scr_time=42 or the reverse, and with no stats the
	 // result stays null.
	 Enumeration e=stats.keys();
	 while(e.hasMoreElements())
	 {
	 	String prefix;
	 	if(query==null)
	 	{
	 	   prefix="";
	 	}
	 	else
	 	{
	 		prefix=query+"&";
	 	}
	 	String key=(String)e.nextElement();
	 	query=prefix+key+"="+stats.get(key);
	 }
	 return query;
   }


	/**
	 * Asks with a modal dialog holding a fresh TextBox and leaves the answer in inputBox for the
	 * caller. Choosing Cancel empties the text, so the caller reads an empty string.
	 */
	public final void showConfirm(String message)
	{
		MenuItem cmds[] = new MenuItem[2];
		// The items are created once and reused, so the identity check against cancelCommand holds
		// across calls.
		if(okCommand==null)
		{
			okCommand=new MenuItem("OK");
		}
		if(cancelCommand==null)
		{
			cancelCommand=new MenuItem("Cancel");
		}
		cmds[0]=okCommand;
		cmds[1]=cancelCommand;
		inputBox=new TextBox();
		
		MenuItem c = Dialog.showModal(message, inputBox, cmds); 
		
		if(c==cancelCommand)
		{
			inputBox.setText("");
		}
	}

	/**
	* showAlert
	* @param message
	* @param timeout
	*/
	public final void showAlert(String message,int timeout)
	{
		AdController.alertShown=false;
		// A new dialog takes the message in its StringItem; an existing one only has its text
		// replaced.
		if(alertDialog==null)
		{
			alertDialog=new Dialog("");
			alertDialog.getDialogStyle().setBgColor(15856113);
			alertDialog.getContentPane().setLayout(new FormLayout(FormLayout.Y_AXIS));
			alertText=new StringItem(message);
			alertText.setFocusable(false);
			alertText.getStyle().setBgTransparency(0, false);
			alertText.getStyle().setBorder(null);
			alertDialog.getContentPane().addComponent(alertText);
			
			Button okButton=new Button("OK");
			okButton.getSelectedStyle().setAlignment(Label.CENTER);
			okButton.getUnselectedStyle().setAlignment(Label.CENTER);
			okButton.getPressedStyle().setAlignment(Label.CENTER);
			okButton.addActionListener(new ActionHandler(this, this));
			alertDialog.getContentPane().addComponent(okButton);
			
			alertDialog.getContentPane().getStyle().setPadding(2, 2, 5, 5); 
		}
		else
		{
			alertText.setText(message);
		}
		alertDialog.showPacked("Center",false);
		// A timeout of -1 or 0 leaves the alert up until hideAlert. Any other value starts a
		// ScreenTimer given this controller and that timeout.
		if(timeout!=-1 && timeout!=0)
		{
			ScreenTimer hider=new ScreenTimer(this);
			hider.timeout=timeout;
			hider.start();
		}
	}

	/**
	* isAlertShowing
	*/
	public final boolean isAlertShowing()
	{
		if(alertDialog==null)
		{
			return false;
		}
		return alertDialog.isVisible();
	}

	/**
	* hideAlert
	*/
	public final void hideAlert()
	{
		if(alertDialog!=null)
		{
			if(alertDialog.isVisible())
			{
				// Once the dialog is dropped, the next showAlert builds a new one around its
				// message.
				alertDialog.dispose();
			    alertDialog=null;
			    if(currentScreen!=null)
			    {
			    	currentScreen.refresh();
			    } 
			}
		}
	}
	
	
	/**
	 * Null until a parse succeeds; a failed request or parse returns it unchanged.
	 */
	private StringQuad currentAd;

    
    /**
     * parses the ad returned by the ad request
     */
    public final StringQuad parseAd()
    {
    	String str;
    	StringQuad lastAd=currentAd;
    	try
    	{
		   // When there is no response text, or neither a banner nor a text ad element, the
		   // current ad is left as it was.
		   if((str=HttpUtil.requestAdText())==null)
		   {
		   	 return currentAd;
		   }
		  
		   int start=0;
		   int end=0;
		   // The banner element is looked for first. start then marks where the ad begins, and the
		   // first tag search runs from there.
		   if((start=str.indexOf("<Ad type=\"banner\">"))==-1)
		   {
		     if((start=str.indexOf("<Ad type=\"text\">"))==-1)
		     {
		       return currentAd;
		     }
		   }
		   // Replaced before any field is read. A failure after this (a missing tag) puts the last
		   // ad back, and the catch returns that.
		   currentAd=new StringQuad();

		   String tagStart="<AdURL>";
		   start=str.indexOf(tagStart,start);
		   // End tags are matched without the closing >, and each search starts from the previous
		   // match, so fields must appear in this order. For <AdURL>u</AdURL> the substring runs
		   // from just after <AdURL> up to </AdURL, giving u.
		   String tagEnd="</AdURL";
		   end=str.indexOf(tagEnd,start);
		   currentAd.adUrl=str.substring(start+tagStart.length(),end);
		   int adUrlEnd=end;
			  
		   tagStart="<ImageURL>";
		   start=str.indexOf(tagStart,end);
		   tagEnd="</ImageURL";
		   end=str.indexOf(tagEnd,start);
		   
		   //text ads carry link text instead of an image
		   if(start==-1 || end==-1)
		   {
			   tagStart="<LinkText>";
			   // Searched from the end of AdURL, because end may now be -1.
			   start=str.indexOf(tagStart,adUrlEnd);
			   tagEnd="</LinkText";
			   end=str.indexOf(tagEnd,start);
			   currentAd.linkText=str.substring(start+tagStart.length(),end);
		   }
		   else
		   {
		       currentAd.imageUrl=str.substring(start+tagStart.length(),end);
		   }

		   tagStart="<BeaconURL>";
		   // After a text ad this search starts at the end of LinkText; after a banner it starts
		   // at the end of ImageURL.
		   start=str.indexOf(tagStart,end);
		   tagEnd="</BeaconURL";
		   end=str.indexOf(tagEnd,start);
		   currentAd.beaconUrl=str.substring(start+tagStart.length(),end);
		   
		   return currentAd;
    	}
    	catch(Exception e)
    	{
    	  currentAd=lastAd;
    	  return currentAd; 
    	}
    }
}
