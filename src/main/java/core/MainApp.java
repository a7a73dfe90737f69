/*
 * A MIDlet client for a photo and label-sharing web service. On start it shows a splash, reads
 * saved credentials from a record store, and then either logs in automatically or shows the join
 * form; after login it shows a home grid of buttons. LWUIT button and command events are routed to
 * actionPerformed, which picks a branch by command name or event source, fetches XML over HTTP
 * through Network, and parses it with XMLParser. Parsed entries become lists whose visible text is
 * mapped back to server ids in hashtables, keyed by the text's hash code. Camera screens use
 * lcdui, so their commands return through commandAction. Navigation uses backStack and _currForm,
 * and many branches share fields such as _currWindow, _currGID and _listTable, so the screen
 * opened last decides how later commands behave.
 */
package core;

import com.sun.lwuit.Button;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.Font;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.RadioButton;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;
import com.sun.lwuit.layouts.GridLayout;
import com.sun.lwuit.layouts.Layout;
import com.sun.lwuit.plaf.Border;
import com.sun.lwuit.plaf.Style;
import com.sun.lwuit.plaf.UIManager;
import com.sun.lwuit.util.Resources;

import framework.Network;
import framework.Util;
import framework.XMLNode;
import framework.XMLParser;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MainApp extends MIDlet implements
ActionListener, 
CommandListener
{

	
	//Application Version
	String _appVersion = "1.1";
	
	//Forms
	public Form frmLogin;	
	public Form frmJoin;	
	public Form frmHome;	
	public Form frmMyGroups;	
	public Form frmPrevious;	
	public Form frmFeedback;
	public Form frmList;
	public Form frmViewer;
	/**
	 * Set by showForm. showPreviousScreen compares popped forms against it so that it does not
	 * re-show the form already on screen, and then resets it to null.
	 */
	public Form _currForm;

	//Login form fields
	TextField txtEmail;
	TextField txtPassword;	
	TextArea txtFeedback;
	/**
	 * One read-only text area, built in prepareStyle, reused by both the update screen and the
	 * comment screen to show the body text above the list.
	 */
	TextArea wText;
	
	//Commands
	public Command cmdLogin;
	public Command cmdSubmit;
	public Command cmdExit;
	public Command cmdOpen;
	public Command cmdBack;
	/**
	 * Matched by identity in actionPerformed; its event shares _shareItemID with every checked box
	 * in _chkList.
	 */
	public Command cmdDoShare;
	
	//Join Form fields
	TextField txtSignupEmail;
	TextField txtSignupPassword;
	TextField txtSignupName;
	TextField txtSignupYear;
	RadioButton radSignupMale;
	RadioButton radSignupFemale;
	ButtonGroup btnGroupSignup;
	
	//For composing
	private TextField txtSubject;
	private TextArea txtCompose;
	private Command cmdSend;
	
	//For dialog input
	private Command cmdDialogOK;
	private Command cmdDialogCancel;
	/**
	 * Replaced on each showInputDialog call; callers read its text after the modal dialog returns.
	 */
	private TextField txtDialogInput;
	
	
	//Keeping track of recent msgs etc
	String _recentMsgSubject = null;
	String _recentMsgSenderUID = null;
	
	//Keeping track of recent group
	String _currGID = null;
	/**
	 * Set when an update is viewed (_currSID) or a comment is viewed (_currCID); both go with
	 * later posts, alongside _currGID from opening a label.
	 */
	String _currSID = null;
	String _currCID = null;
	
	//Keeps track of back buttons pressed operations
	public Stack backStack;
	
	
	//For multiple checklist
	public Vector _chkList;

	//For storing recent captured shot
	byte[] _recentCapture = null;
	
	//For capturing
	VideoControl mVideoControl;
	Player mPlayer;
	
	
	//Lots of Lists
	public List grpList;
	
	//Main form Buttons
	Button btnActivities;
	Button btnMyGroups;
	Button btnWhiteboard;
	Button btnMyPeople;
	Button btnMyPhotos;
	Button btnMyProfile;
	Button btnMessages;
	Button btnFeedback;
	Button btnSharedItems;
	Button btnWB;
	Button btnMsg;
	Button btnSignup;	//if new user
	Button btnTakePhoto;
	Button btnFindPeople;
	
	//For wait
	Form frmWait;
	
	//For share
	Form frmShare;		//share popup main window
	Button btnShareMyPeople;
	Button btnShareMyGroups; //2 options available
	String _sharingType = null; //mypeople/mygroups?
	/**
	 * Item id sent as itemid by the share request; set from an upload response or from a tapped
	 * photo button.
	 */
	String _shareItemID = null; //whatever is shared with all things
	
	
	//Stored Variables
	String _emailID = "";
	/**
	 * Loaded from the record store in startApp, used to prefill the login fields, and compared in
	 * doLogin to decide whether a new record must be written.
	 */
	String _password = "";
	
	//Remember me?
	CheckBox _chkRemember = null;
	
	
	//Base URL
	public String _baseURL = "http://www.snapnest.example/";
	
	//Parsed XML Data for referencing
	public XMLParser _xmlParser;
	/**
	 * Maps String.valueOf(text.hashCode()) to a server id for the list on screen. The photo viewer
	 * instead stores Integer(button hash) to "thumb id". The same object may also be referenced by
	 * _statusTable, _openTable or _photoTable, so each branch checks for that alias before
	 * clearing it.
	 */
	public Hashtable _listTable;
	Hashtable _statusTable;	//a label's updates, for View again after Back from its comments
	public Hashtable _openTable;	//a list screen's ids, for Open again after Back from what it opened
	public Hashtable _photoTable;	//an album's photos, for a photo again after Back from sharing
	private Util _util = null;
	
	
	//Styles
	Style stText = null;
	
	/**
	 * Set only after a successful login; while false, Back goes to the login form instead of the
	 * stack.
	 */
	boolean _loggedIn = false;
	boolean _authSet = false;
	
	//Keeps track of current active window
	int _currWindow = -1;
	int _currProfileUID = -1;
	/**
	 * Values for _currWindow, set by the home buttons; cmdOpen uses them to choose the URL, title,
	 * layout and parsing for the viewer.
	 */
	static int MESSAGES = 1;
	static int WHITEBOARD = 2;
	static int MYPHOTOS = 3;
	static int MYPEOPLE = 4;
	static int MYGROUPS = 5;
	static int ACTIVITIES = 6;
	static int PROFILE = 7;
	static int SHAREDITEMS = 8;
	
	
	
	
	//Return values for functions
	public static int SUCCESS = 1;
	public static int FAILURE = -1;
	
	/**
	 * Records the form before showing it, so Back and showCurrentForm know what is on screen; it
	 * does not touch backStack.
	 */
	public void showForm(Form frm)
	{
		_currForm = frm;
		frm.show();
	}
		
	/**
	 * Built once; later calls return the existing form. It needs stText and cmdExit, so startApp
	 * must have run prepareStyle and created the commands first. The fields start with the stored
	 * credentials, if any.
	 */
	private void prepareLoginForm()
	{
		if(frmLogin!=null)
			return;
		
		frmLogin = new Form();
		frmLogin.setTitle("Login");
		
		frmLogin.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		
		txtEmail = new TextField(_emailID);
		txtPassword = new TextField(_password);	
		txtPassword.setRows(1);
		
		// PASSWORD masks the typed characters; EMAILADDR hints the input mode for the email field.
		txtPassword.setConstraint(TextField.PASSWORD);
		txtEmail.setConstraint(TextArea.EMAILADDR);
		
		
		txtEmail.setStyle(stText);
		txtPassword.setStyle(stText);
		
		
		
		frmLogin.addComponent(new Label("Email:"));
		frmLogin.addComponent(txtEmail);
		
		frmLogin.addComponent(new Label("Password:"));
		frmLogin.addComponent(txtPassword);
		
		
		// Blank label used only as vertical spacing before the check box.
		frmLogin.addComponent(new Label(""));
		
		_chkRemember = new CheckBox("Remember Me");
		// Checked by default, so logging in from this form stores the credentials unless the user
		// clears it.
		_chkRemember.setSelected(true);	//by default
		frmLogin.addComponent(_chkRemember);
		
		
		//Unregistered user
		Container cntNewUser = new Container(new FlowLayout());
		cntNewUser.addComponent(new Label("New User?"));
		
		btnSignup = new Button("Signup");
		btnSignup.addActionListener(this);
		
		cntNewUser.addComponent(btnSignup);
		frmLogin.addComponent(cntNewUser);
		
		
		// actionPerformed matches this command by identity, so it must be this same instance.
		cmdLogin = new Command("Login");
		
		
		frmLogin.addCommand(cmdLogin);
		frmLogin.addCommand(cmdExit);
		
		
		// Form commands reach actionPerformed through this listener.
		frmLogin.setCommandListener(this);
		
		
	}
	
	
	/**
	 * Built once. It uses cmdBack, which startApp creates before the first call.
	 */
	private void prepareJoinForm()
	{
		if(frmJoin!=null)
			return;
		
		frmJoin = new Form();
		frmJoin.setTitle("Join Snapnest");
		frmJoin.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		
		frmJoin.addComponent(new Label("Email Address:"));
		txtSignupEmail = new TextField();
		txtSignupEmail.setStyle(stText);
		txtSignupEmail.setConstraint(TextArea.EMAILADDR);
		frmJoin.addComponent(txtSignupEmail);
		
		frmJoin.addComponent(new Label("Password:"));
		txtSignupPassword = new TextField();
		txtSignupPassword.setStyle(stText);
		txtSignupPassword.setConstraint(TextArea.PASSWORD);
		frmJoin.addComponent(txtSignupPassword);
		
		
		frmJoin.addComponent(new Label("Your Name:"));
		txtSignupName = new TextField();
		txtSignupName.setStyle(stText);
		frmJoin.addComponent(txtSignupName);
		
		
		frmJoin.addComponent(new Label("Birth Year:"));
		txtSignupYear = new TextField();
		txtSignupYear.setStyle(stText);
		txtSignupYear.setConstraint(TextArea.NUMERIC);
		frmJoin.addComponent(txtSignupYear);
		
		
		frmJoin.addComponent(new Label("Gender"));
		radSignupMale = new RadioButton("Male");
		// Male is preselected. Signup sends getSelectedIndex()+1, and the order of adding to the
		// group makes Male 1 and Female 2.
		radSignupMale.setSelected(true);
		radSignupFemale = new RadioButton("Female");
		
		btnGroupSignup = new ButtonGroup();
		btnGroupSignup.add(radSignupMale);
		btnGroupSignup.add(radSignupFemale);
		
		frmJoin.addComponent(radSignupMale);
		frmJoin.addComponent(radSignupFemale);
		
		
		// A local command matched by its name "Signup" in actionPerformed, not by identity.
		Command cmdSignup = new Command("Signup");
		frmJoin.addCommand(cmdSignup);
		frmJoin.addCommand(cmdBack);
		frmJoin.setCommandListener(this);
		
	}
	



	
	/**
	 * Must run before any form that uses stText or wText; startApp calls it before building the
	 * dialog field and the other forms.
	 */
	private void prepareStyle()
	{
			
		wText = new TextArea();
		wText.setBorderPainted(false);
		wText.setRows(10);
		wText.setEditable(false);
		wText.getStyle().setBgColor(0xffffff);
		wText.getStyle().setBorder(Border.createEmpty());
		
		
		Border stBroder;
		stText = new Style();
		stBroder = Border.createLineBorder(1, 0xCCCCFF);		
		stText.setBorder(stBroder);
		
		stText.setBgColor(0xffffff);
		
		stText.setPadding(1, 1, 1, 1);
		// Bitmap font looked up by name among the fonts loaded with the theme resources.
		stText.setFont(Font.getBitmapFont("myFont"));		
		
		
	}
	


	
	
	/**
	 * Startup order: init LWUIT, load the theme, show the splash, build styles, read saved
	 * credentials, create shared commands, then pick the login, home or join screen.
	 */
	public void startApp() 
	{
		// Must precede every other LWUIT call in this MIDlet.
		Display.init(this);	
		backStack = new Stack();
		
		_util = new Util();
		//Theme Setup
			
		try 
		{
		    // If the resource bundle is missing, the stack trace is printed and the default look
		    // stays in place.
		    Resources r = Resources.open("/mybundle.res");
		    UIManager.getInstance().setThemeProps(r.getTheme("defTheme.conf"));
		} 
		catch (IOException e) 
		{
		    //handle the exception
			e.printStackTrace();
		}
		
		
		Form splashForm = new Form();		
		splashForm.setTitle("");
		splashForm.setLayout(new BorderLayout());
		splashForm.getStyle().setBgColor(0xffffff);
		
		Image splashLogo = null;		
		
		try 
		{
			// If the logo cannot load, a "Loading..." text label takes its place.
			splashLogo = Image.createImage("/tubri_logo.png" );
			Label lblSpacer = new Label(splashLogo);
			lblSpacer.setAlignment(Component.CENTER);	
			
			splashForm.addComponent(BorderLayout.CENTER, lblSpacer);			
			
		}		
		catch (IOException e) 
		{				
			e.printStackTrace();
			
			Label lblSpacer = new Label("Loading...");
			lblSpacer.setAlignment(Component.CENTER);	
			splashForm.addComponent(BorderLayout.CENTER, lblSpacer);			
			
		}
		
		showForm(splashForm);
		
		try
		{
			// Holds the thread for two seconds so the splash stays visible; an interrupt is
			// ignored.
			Thread.sleep(2000);
		}
		catch(Exception tu){}
		
		
		
		//Check if authentication details are set or not
		prepareStyle();
		try
		{
			_util.debug("Checking if auth pre set");
			// The true flag creates the store if it does not exist yet, so a first run sees zero
			// records.
			RecordStore rms = RecordStore.openRecordStore("tubri",true);
			if(rms!=null)
			{
				_util.debug(rms.getNumRecords()+" records present");
				for(int cnt=0;cnt<rms.getNumRecords();cnt++)
				{
					// Walks IDs down from the newest. For example, when records 1 to 3 exist and
					// the next ID is 4, the loop reads 3, then 2, then 1.
					int wh = rms.getNextRecordID() - 1 - cnt;	//newest record first
					byte[] bRec = rms.getRecord(wh);
					String s = new String(bRec);
					
					_util.debug("read a record of " + s.length() + " chars");
					
					int idx = s.indexOf("`");
					if(idx!=-1)
					{
						_emailID = s.substring(0,idx);
						_password = s.substring(idx+1,s.length());
						_authSet = true;
						break;
					}
				}//end for loop	
			}//end has records
			else
			{
				_util.debug("No");
			}
			
			rms.closeRecordStore();
					
		}
		catch(Exception ee)
		{
			// A record-store error is only printed; the credential fields keep whatever was read
			// before the failure.
			System.out.println(ee);
		}
		
		
		//Navigation commands
		cmdOpen = new Command("Open");
		
		cmdBack = new Command("Back");		
		cmdExit = new Command("Exit");
		
		//Dialogs
		cmdDialogOK = new Command("OK");
		cmdDialogCancel = new Command("Cancel");
		// Created after prepareStyle because it takes stText.
		txtDialogInput = new TextField();		
		txtDialogInput.setStyle(stText);
		
		
		cmdSend = new Command("Send");
		
		
		
		prepareWait();
		
		_util.debug("Showing next form");
		// Saved credentials trigger an automatic login. A rejected login falls back to the
		// prefilled login form, and no saved credentials leads to the join form.
		if(_authSet)
		{
			if(doLogin(_emailID,_password)==SUCCESS)
			{
				prepareHome();
				showForm(frmHome);
			}
			else //incorrect
			{
				prepareLoginForm();
				showForm(frmLogin);
			}
		}
		else //Show Join NOW
		{
			prepareJoinForm();
			showForm(frmJoin);	
		}
		
	}
	
	
	/**
	 * Plain "Please wait" form shown by showProgress; rebuilt on each call.
	 */
	private void prepareWait()
	{
		frmWait = new Form();		
		Label lblWait = new Label("Please wait...");
		frmWait.setLayout(new BoxLayout(BoxLayout.Y_AXIS));		
		frmWait.addComponent(lblWait);

		
	}
	
	
	/**
	 * Built once. An image that fails to load shows an error dialog and stops the build before any
	 * button is added.
	 */
	private void prepareHome()
	{
		if(frmHome!=null)
			return;
		
		frmHome = new Form();
		frmHome.setTitle("Snapnest");
		frmHome.setTransitionInAnimator(CommonTransitions.createFade(400));
		
		Image imgActivities,imgMyGroups,imgTubri,imgMyPic,imgTake;
		try
		{
			imgActivities = Image.createImage("/activities.png");
			imgMyGroups = Image.createImage("/mygroups.png");
			imgMyPic = Image.createImage("/photos.png");
			imgTake = Image.createImage("/takephoto.png");
			imgTubri = Image.createImage("/mypeople.png");
		}
		catch(Exception uh)
		{
			_util.showDialog("Error","Unable to start. Restart the app or reinstall the app.",5000);
			return;
			
		}
		
		
		
		btnActivities = new Button("Activities",imgActivities); 		
		btnMyGroups = new Button("My Labels",imgMyGroups);		
		btnMyPhotos = new Button("My Photos",imgMyPic);
		btnTakePhoto = new Button("Take Photo",imgTake);
		btnFindPeople = new Button("Find People",imgTubri);
		
		
		// One shared style: no border, transparent background, the "homeFont" bitmap font, and
		// text below the icon.
		Style btnStyle = new Style();
		btnStyle.setBorder(null);
		btnStyle.setBgTransparency(0);
		btnStyle.setFont(Font.getBitmapFont("homeFont"));
		btnStyle.setFgColor(0x0000);
		
		btnMyGroups.setStyle(btnStyle);
		btnMyGroups.setAlignment(Component.CENTER);
		btnMyGroups.setTextPosition(Label.BOTTOM);
		
		btnActivities.setStyle(btnStyle);
		btnActivities.setAlignment(Component.CENTER);
		btnActivities.setTextPosition(Label.BOTTOM);
		
		btnMyPhotos.setStyle(btnStyle);
		btnMyPhotos.setAlignment(Component.CENTER);
		btnMyPhotos.setTextPosition(Label.BOTTOM);
		
		btnTakePhoto.setStyle(btnStyle);
		btnTakePhoto.setAlignment(Component.CENTER);
		btnTakePhoto.setTextPosition(Label.BOTTOM);
		
		btnFindPeople.setStyle(btnStyle);
		btnFindPeople.setAlignment(Component.CENTER);
		btnFindPeople.setTextPosition(Label.BOTTOM);
		
		
		btnActivities.addActionListener(this);
		btnMyPhotos.addActionListener(this);
		btnMyGroups.addActionListener(this);
		btnTakePhoto.addActionListener(this);
		btnFindPeople.addActionListener(this);
		
		frmHome.addComponent(btnActivities);
		frmHome.addComponent(btnMyGroups);
		frmHome.addComponent(btnMyPhotos);
		frmHome.addComponent(btnTakePhoto);
		frmHome.addComponent(btnFindPeople);

		
		int iScreenWidth = Display.getInstance().getDisplayWidth();
		_util.debug("screen width:"+iScreenWidth);
		//Fit as many columns as the screen allows
		int iColumns = Math.max(1, iScreenWidth/(btnActivities.getPreferredW()+20));
		_util.debug("Button width:"+btnActivities.getWidth()+", pref width:"+btnActivities.getPreferredW());
		int totalRows = 9;
		// Rows are 9 divided by the column count, e.g. 9/3 = 3, or 9/2 = 4 with two columns.
		int iRows = totalRows/iColumns;		
		_util.debug("Setting layout to "+iRows+", " +	iColumns);
		frmHome.setLayout(new GridLayout(iRows, iColumns));
		
		frmHome.addCommand(new Command(""));
		frmHome.addCommand(cmdExit);
		frmHome.setCommandListener(this);
		
		
	}	
	
	/**
	 * Dialog.show blocks until OK or Cancel is chosen. Any result other than OK empties the fresh
	 * field, so callers see empty text and return without posting.
	 */
	public void showInputDialog(String title)
	{
		 Command[] cmd = new Command[2];
		 cmd[0] = cmdDialogOK;
		 cmd[1] = cmdDialogCancel;
		 
		 txtDialogInput = new TextField();
		 if(Dialog.show(title,txtDialogInput,cmd)!=cmdDialogOK)
			 txtDialogInput.setText("");	//cancelled: the callers post no empty text
		 
	}
	
	
	
	
	/**
	 * Opens the camera player, shows its video through a VideoCanvas on the lcdui display, and
	 * adds Capture and Back commands that arrive in commandAction. The player starts only after
	 * the canvas is current. Any failure shows the exception text in a dialog.
	 */
	private void showCaptureForm()
	{
		try
		{
			mPlayer = Manager.createPlayer("capture://video");
			mPlayer.realize();
			mVideoControl = (VideoControl) mPlayer.getControl("VideoControl");
			Canvas mycanvas = new VideoCanvas(mVideoControl);
    		mycanvas.addCommand(new javax.microedition.lcdui.Command("Capture", javax.microedition.lcdui.Command.OK, 1));
    		mycanvas.addCommand(new javax.microedition.lcdui.Command("Back", javax.microedition.lcdui.Command.BACK, 2));
 
    		mycanvas.setCommandListener(this);
			javax.microedition.lcdui.Display.getDisplay(this).setCurrent(mycanvas);
			
			mPlayer.start();
			
			
			
		}  
		catch (IOException e) 
		{
			
			_util.showDialog("error",e.toString(),5000);
			
		}
		catch(Exception e)
		{
			_util.showDialog("error",e.toString(),5000);
		}
		
		
	}
	
	
	/**
	 * Variant that places the camera's video item at 150 by 200 pixels in an lcdui form, with the
	 * same Capture and Back commands.
	 */
	private void showCaptureForm2()
	{
		if(System.getProperty("supports.video.capture")=="false")
		{
			_util.showDialog("Message","Sorry, your phone doesn't support photo capturing through Java",5000);
			return;
		}
		
		try 
	      {
		         mPlayer = Manager.createPlayer("capture://video");			         
			     mPlayer.realize();
			     mVideoControl = (VideoControl) mPlayer.getControl("VideoControl");
			     javax.microedition.lcdui.Form mForm = new javax.microedition.lcdui.Form("Camera form");		         		            
			     Item mItem = (Item) mVideoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);			     			         		         		            		         		         
			     mVideoControl.setDisplayLocation(2,2);
			     mVideoControl.setDisplaySize(150, 200);		     
			     mVideoControl.setVisible(true);
			     mForm.append(mItem);			         
			 
			     mForm.addCommand(new javax.microedition.lcdui.Command("Capture", javax.microedition.lcdui.Command.OK, 1));
			     mForm.addCommand(new javax.microedition.lcdui.Command("Back", javax.microedition.lcdui.Command.BACK, 2));
			     mForm.setCommandListener(this);

			
			     javax.microedition.lcdui.Display.getDisplay(this).setCurrent(mForm);
			
		     

	      } 
	      catch (Exception x) 
	      {
	         x.printStackTrace();
	         _util.showDialog("Error",x.toString(),5000);
        	  
	      }
		
		
		 
	}
	
	
	
	/**
	 * Receives the lcdui camera commands by label. Capture takes a snapshot, releases the camera
	 * and returns to an LWUIT form; Back releases the camera and goes back.
	 */
	public void commandAction(javax.microedition.lcdui.Command c, Displayable d) 
	{       
        if (c.getLabel() == "Capture") 
        {
        	try
        	{
        		// A null encoding asks for the device's default snapshot format; the player is
        		// closed right after so the camera is released.
        		_recentCapture = mVideoControl.getSnapshot(null);			     
			    mPlayer.close();
			    
			    //Offer to upload the captured photo
			    Form frm = new Form();
			    frm.setTitle("Upload Photo");
			    frm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			    
			    frm.addComponent(new Label("Upload the photo to Snapnest to save"));			    			    
			    // "Upload" posts _recentCapture. "Cancel" is grouped in actionPerformed with "Add
			    // Photo" and reopens the camera.
			    frm.addCommand(new Command("Upload"));
			    frm.addCommand(new Command("Cancel"));			    			    
			    frm.setCommandListener(this);
			    showForm(frm);
			    
			    
        	}
        	catch(Exception uh2)
        	{
        		// The camera is released on failure too, before the retry message.
        		mPlayer.close();
        		_util.showDialog("Message","Error in capturing the photo, try again",4000);
        	}
			
			
        } 
        else if (c.getLabel() == "Back") 
        {
        	mPlayer.close();
        	showPreviousScreen();
        }
    }
	
	/**
	 * Shows the wait form without changing _currForm, so showCurrentForm can bring back the prior
	 * form afterwards.
	 */
	public void showProgress()
	{
		frmWait.show();
	}
	
	
	public void showCurrentForm()
	{
		if(_currForm!=null)
			_currForm.show();
	}
	
	
	
	/**
	 * Posts URL-encoded email and password with dologin=1. A null response, or one containing
	 * "<err>", counts as failure and shows the err tag text. On success it sets _loggedIn, checks
	 * the version, then saves or deletes the credentials and returns SUCCESS.
	 */
	private int doLogin(String emailID,String Password)
	{
		
		String resp = Network.post(_baseURL+"m_auth.php","email="+Network.encode(emailID)+"&pass="+Network.encode(Password)+"&dologin=1",true,this);
						
		
		if(resp==null||resp.indexOf("<err>")!=-1)
		{
			String strError = null;
						
			if(resp==null)
				strError = "Unable to login currently, try again";
			else
			{
				_xmlParser = XMLParser.parse(resp);
				strError = _xmlParser.getTagValue("err");
			}
			
			_util.showDialog("Message",strError,4000);						
			
			return FAILURE;
		}
		else //success
		{			
			
			_loggedIn=true;
			
			
			_xmlParser = XMLParser.parse(resp);
			// For example, a server "ver" of "1.2" against "1.1" shows the upgrade notice; a
			// missing tag shows nothing.
			String upgradeToVer = _xmlParser.getTagValue("ver");		
			if(upgradeToVer!=null && upgradeToVer.trim().equals(_appVersion)==false)
				_util.showDialog("Message","A new version ("+upgradeToVer+") is available. Its recommended that you download this latest version." ,5000);
			
			
			
			//Store Values (remembered by default when the login form was not shown)
			if(_chkRemember==null || _chkRemember.isSelected())
			{
				
				// Credentials are written only when they differ from those loaded at start, so an
				// auto-login with the stored pair writes nothing.
				_util.debug("Checking if login details differ...");						
				if(emailID.equals(_emailID)&&Password.equals(_password))
				{
					_util.debug("["+emailID+"]  ["+_emailID+"]");
					
				}
				else
				{
					//Store update new auth data
					try
					{
						_util.debug("Yes, updating old data..");						
						RecordStore rms = RecordStore.openRecordStore("tubri",true);
						// Same "email`password" format that startApp parses. A new record is added
						// rather than replaced, which is why startApp reads the newest first.
						String toWrite = emailID + "`" + Password;
						_util.debug("Writing:"+emailID);
										
						rms.addRecord(toWrite.getBytes(), 0, toWrite.getBytes().length);																
						
						_util.debug(rms.getNumRecords()+" records present");
						rms.closeRecordStore();
						
						_util.debug("Reopening RS...");						
						// The reopen only logs the record count; nothing is read back.
						rms = RecordStore.openRecordStore("tubri",true);
						_util.debug(rms.getNumRecords()+" records present");
						rms.closeRecordStore();
					}
					catch(Exception tt)
					{
						tt.printStackTrace();					
					}
										
				}
							
			}
			else //do not remember, delete existing auth data
			{
				try
				{
					_util.debug("Deleting old auth data...");				
					// Unchecking Remember Me removes the whole store, so the next start shows the
					// join form. A failure here, such as no store, is only printed.
					RecordStore.deleteRecordStore("tubri");
					
				}
				catch(Exception tt)
				{
					tt.printStackTrace();					
				}
				
				
			}
			
		
			return SUCCESS;	
		}

		
	}
	
	/**
	 * Central dispatcher for LWUIT events. Branches are tested top to bottom and the first match
	 * wins: commands are matched by identity or by name, home and share buttons by source, and the
	 * final else treats any other Button as a photo thumbnail. Branch order therefore matters when
	 * adding new buttons.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		if(evt.getCommand()!=null&&evt.getCommand()==cmdLogin)
		{
			
			// Uses the typed fields; on failure doLogin has already shown the reason and the login
			// form stays.
			if(doLogin(txtEmail.getText(),txtPassword.getText())==SUCCESS)
			{
				prepareHome();
				showForm(frmHome);				
			}
			
						
		}
		else if(evt.getCommand()!=null && evt.getCommand()==cmdExit)
		{			
			notifyDestroyed();			
		}		
		else if(evt.getCommand()!=null && evt.getCommand().getCommandName()=="Share This")
		{
			// The share form is built once and reused for every item shared.
			if(frmShare==null)
			{
				frmShare = new Form();
				frmShare.setTitle("Share with...");
				frmShare.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
				
				
				
				frmShare.setTransitionInAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, true, 1000));
				frmShare.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_VERTICAL, false, 1000));
				btnShareMyPeople = new Button("My People");
				btnShareMyPeople.addActionListener(this);
				frmShare.addComponent(btnShareMyPeople);
				
				btnShareMyGroups = new Button("My Groups");
				btnShareMyGroups.addActionListener(this);
				frmShare.addComponent(btnShareMyGroups);
				frmShare.addCommand(new Command(""));
				
				frmShare.addCommand(cmdBack);
				frmShare.setCommandListener(this);
			}
			
			this._currForm = frmShare;
			// Pushed so that Back from it pops frmShare, sees it equals _currForm, and pops again:
			// with stack [viewer, share], Back shows the viewer.
			backStack.push(frmShare);
			showForm(frmShare);			
			
		}
	
		else if(evt.getCommand()!=null&&(evt.getCommand().getCommandName()=="Add Photo" 
											|| evt.getCommand().getCommandName()=="Cancel"
											||   evt.getCommand().getCommandName()=="Add Another Photo"))
		{
			//Show CameraForm
			showCaptureForm();
		}
		else if(evt.getSource()==btnTakePhoto)
		{
			// The home Take Photo button opens the same camera screen as the photo commands above.
			showCaptureForm();
		}
		
		else if(evt.getCommand()!=null&&evt.getCommand().getCommandName()=="Upload")
		{
			//Send to server
			String resp = Network.post(_baseURL+"m_uploadphoto.php",_recentCapture,true,this);
			// Raw snapshot bytes are posted; a null response is the only failure checked here.
			if(resp==null)
			{
				_util.showDialog("Message","Unable to upload the photo, try again",4000);
			}
			else
			{
				_xmlParser = XMLParser.parse(resp);
				
				// pid becomes _shareItemID so that "Share This" on the next form shares this
				// photo; thumb is a path under the base URL.
				String pid = _xmlParser.getTagValue("pid");				
				String thumb = _xmlParser.getTagValue("thumb");
				
				Form frm = new Form();
				frm.setTitle("Share Photo");
				frm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			
				_shareItemID = pid;
				Image img = Network.getImage(_baseURL+thumb,this);
				// If the thumbnail does not load, the form shows only its commands.
				if(img !=null)
				{
					Label lblDisplay = new Label(img);
					lblDisplay.setAlignment(Component.CENTER);
					frm.addComponent(lblDisplay);
				}				
				
				frm.addCommand(new Command("Share This"));
				frm.addCommand(new Command("Add Another Photo"));
								
				frm.addCommand(cmdBack);
				frm.setCommandListener(this);
				
				showForm(frm);
				
				
				
			}
			
			
		}
		else if(evt.getCommand()!=null && evt.getCommand().getCommandName() =="Signup")
		{
			// Captured before posting so that a successful signup can log in with the same values.
			String emailID = txtSignupEmail.getText();
			String password = txtSignupPassword.getText();
			
			//Do Signup Here
			String resp = Network.post(_baseURL+"m_auth.php","dosignup=1&name="+Network.encode(txtSignupName.getText())+"&email="+Network.encode(txtSignupEmail.getText())+"&gender="+(btnGroupSignup.getSelectedIndex()+1)+"&year="+Network.encode(txtSignupYear.getText())+"&password="+Network.encode(txtSignupPassword.getText()),true,this);
			if(resp==null)
			{
				_util.showDialog("Message","Signup Failed due to unknown reasons, try again",4000);
				
			}
			else
			{
				//Response is not null
				_xmlParser = XMLParser.parse(resp);
				String err = _xmlParser.getTagValue("err");
				// An err tag shows its text. Otherwise a msg tag means success; a response with
				// neither shows nothing.
				if(err!= null)
				{
					_util.showDialog("Message",err,4000);
					
				}
				else
				{
					String res = _xmlParser.getTagValue("msg");
					if(res!=null)
					{
					
						//Yes, signup was successful
						_util.showDialog("Message","Signup Successful",3000);
						_emailID = emailID;
						_password = password;
						
						// Auto-login after signup leaves _chkRemember null when the login form was
						// never built, so the credentials are stored.
						if(doLogin(_emailID,_password)==SUCCESS)
						{
							prepareHome();
							showForm(frmHome);						
						}
						else
						{
							prepareLoginForm();
							showForm(frmLogin);
						}
					}
					
				}
				
				
				
				
			}
			
		}
		else if(evt.getSource()==btnFindPeople)
		{
			_util.showDialog("Message","This functionality is not available for your phone. Find people by logging in to snapnest.example",6000);
		}
		else if(evt.getSource()==btnShareMyPeople)
		{
			// _sharingType later selects the id parameter and flag of the share request; the
			// checklist is built from the endpoint with the given id and name tags.
			this._sharingType = "mypeople";
			_util.showCheckList("Choose People","m_people.php","uid","name",this);
		}
		else if(evt.getSource()==btnShareMyGroups)
		{
			this._sharingType = "mygroups";
			_util.showCheckList("Choose Labels","m_groups.php","gid","name",this);
			
		}
		else if(evt.getSource()==btnSignup)
		{
			//Show Joining Form
			prepareJoinForm();
			showForm(frmJoin);
			
		}
		else if(evt.getCommand()!=null&&evt.getCommand()==this.cmdDoShare)
		{
			//Depending upon _sharingType, share with the user or group with given ID
			String listID = null;
			_util.debug("Okay, sharing...");
			// Joins the ids of checked boxes with dashes, e.g. checked ids "4" and "9" give "4-9".
			// One checked box without an id aborts the whole share.
			for(int i=0;i<_chkList.size();i++)
			{
				CheckBox chk = (CheckBox)_chkList.elementAt(i);
				if(chk.isSelected())
				{
					//grab IDs
					int h = chk.getText().hashCode();
					// Same String.valueOf(hashCode) key form that the list-building code here uses
					// for _listTable.
					String id  = (String)_listTable.get(String.valueOf(h));

					
					
					if(id==null)
					{
						//Shouldn't happen, simply show an error message and dismiss
						_util.showDialog("Message","Unable to share currently, try again later",4000);						
						return;
					}
					else
					{
						if(listID==null)
							listID = id;
						else
							listID+="-" + id;
					}
					
				}
			}
			
			_util.debug("idlist is:"+listID);
			// No box checked leaves listID null and shows the error instead of sending.
			if(listID==null)
			{
				_util.showDialog("Message","Unable to share currently, try again later",4000);	
				return;
			}
				
			String dstParam = "";
			_util.debug("sharing type:"+_sharingType);
			// For example, sharing to labels with ids 4 and 9 yields
			// "...itemid=P&mygroups=1&gids=4-9"; for people the parameter is uidList.
			if(_sharingType=="mygroups")
				dstParam = "gids="; 
			else if(_sharingType=="mypeople")
				dstParam = "uidList=";
			
			dstParam += listID;
			
			String resp = Network.get(_baseURL+"m_sharemanager.php?itemtype=1&itemid="+_shareItemID+"&"+_sharingType+"=1&" + dstParam,true,this);			
			// Only a response containing "<msg>ok" counts as shared.
			if(resp!=null && resp.indexOf("<msg>ok")!=-1)
			{
				_util.showDialog("Message","Shared",2000);
			}
			else // failed
			{
				_util.showDialog("Message","Unable to share currently, try again later",4000);
			}
						
		}
		
		
		//--------------------Main Form Buttons
		else if(evt.getSource()==btnMyGroups)
		{            
			// _currWindow is set before the list is shown so that a later cmdOpen knows which kind
			// of item was picked.
			_currWindow = MYGROUPS;
			_util.showList("My Labels","m_groups.php","gid","name","size",this);
		}
		else if(evt.getSource()==btnActivities)
		{
			_currWindow = ACTIVITIES;
			_util.showList("Activities", "m_activities.php", "actid", "act", "tstamp", this);
		}
		
		else if(evt.getSource()==btnMyPhotos)
		{
			_currWindow = MYPHOTOS;
			_util.showList("My Photo Albums", "m_albums.php", "aid", "name", "size", this);
		}
		
		
		
		
		else if(evt.getCommand()!=null&&evt.getCommand().getCommandName()=="View")
		{
			// Index 0 of the current form is grpList on the label viewer, so its selected text is
			// an update string whose hash keys _statusTable.
			String selItem = (String)((List)Display.getInstance().getCurrent().getComponentAt(0)).getSelectedItem();	//the label form's list			
			String sid = (String)_statusTable.get(String.valueOf(selItem.hashCode()));	
			if(sid==null)
			{
				_util.showDialog("Message","Unable to show this social update, try again",4000);
				return;
			}
			
			String contents = Network.get(_baseURL+"m_groups.php?sid="+sid,true,this);
			if(contents==null)
			{
				_util.showDialog("Message","Unable to show this social update, try again",4000);	
				return;
			}
			
				
			 _xmlParser = XMLParser.parse(contents);
			
		
			 String statusIDLocal = _xmlParser.getTagValue("sid");
			 String statusDetails = _xmlParser.getTagValue("stext");
			 // Kept so that Comment and Reply This can send the update id.
			 _currSID = statusIDLocal;
			 
			 
			 
			 	String cid = null;
				String ctext = null;
				
														
				// When _listTable is the same object as _statusTable, a new table is made so the
				// label's update map survives for View after Back; otherwise the old table is
				// cleared.
				if(_listTable == null || _listTable == _statusTable)	//a new table, so the label's updates stay
					_listTable = new Hashtable();
				else
					_listTable.clear();
				
				Vector _list = new Vector();
				_util.debug(_xmlParser._nodes.size()+" nodes available");
				// cid and ctext may come in either order; once both are seen, one entry is added
				// and both reset. Identical texts share a hash key, so the later id wins.
				for(int i=0;i<_xmlParser._nodes.size();i++)
				{
					//Comment Details				
					XMLNode xml = (XMLNode) _xmlParser._nodes.elementAt(i);
					
					if(xml.getTag().equals("cid"))
						cid = xml.getValue();
					else if(xml.getTag().equals("ctext"))
						ctext = xml.getValue();

					
					if(cid!=null&&ctext!=null)
					{
						_listTable.put(String.valueOf(ctext.hashCode()), cid);
						_list.addElement(ctext);
						
						cid= null;
						ctext = null;
					}
				}	
			 
				// Replaces grpList so that View Comment reads the selection from this comment
				// list.
				grpList = new List(_list);
			 Form frm = new Form();
			 frm.setTitle("Comments");
			 frm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			 
			 //Set content
			 wText.setText(statusDetails);
			 frm.addComponent(wText);
			 
			 
			 frm.addComponent(new Label("Comments:"));
			 frm.addComponent(grpList);			 
			 
			 frm.addCommand(new Command("Comment"));
			 frm.addCommand(cmdBack);
			 frm.addCommand(new Command("View Comment"));
			 
			 
			 frm.setCommandListener(this);
			 // Not pushed onto backStack: with stack [viewer], Back pops the viewer, which differs
			 // from this form, and shows it.
			 showForm(frm);
			
		}
		
		else if(evt.getCommand()!=null&&evt.getCommand().getCommandName()=="View Comment")
		{
			// Reads from grpList directly, which at this point is the comment list built by View.
			String selItem = (String)grpList.getSelectedItem();			
			String cid = (String)_listTable.get(String.valueOf(selItem.hashCode()));	
			if(cid==null)
			{
				_util.showDialog("Message","Unable to show this comment, try again",4000);
				return;
			}
			
			String contents = Network.get(_baseURL+"m_groups.php?cid="+cid,true,this);
			if(contents==null)
			{
				_util.showDialog("Message","Unable to show this comment, try again",4000);	
				return;
			}
			
				
			 _xmlParser = XMLParser.parse(contents);
			 
			 
			 String commentID = _xmlParser.getTagValue("cid");		 
			 String commentText = _xmlParser.getTagValue("ctext");
			 _currCID = commentID;
			 
			 
			 
			 	String rid = null;
				String rtext = null;
				
														
				// Clears in place the comment map used by the lookup above and refills it with
				// reply ids.
				if(_listTable == null)
					_listTable = new Hashtable();
				else
					_listTable.clear();
				
				Vector _list = new Vector();
				_util.debug(_xmlParser._nodes.size()+" nodes available");
				for(int i=0;i<_xmlParser._nodes.size();i++)
				{
					//Reply Details				
					XMLNode xml = (XMLNode) _xmlParser._nodes.elementAt(i);
					
					if(xml.getTag().equals("rid"))
						rid = xml.getValue();
					else if(xml.getTag().equals("rtext"))
						rtext = xml.getValue();

					
					if(rid!=null&&rtext!=null)
					{
						_listTable.put(String.valueOf(rtext.hashCode()), rid);
						_list.addElement(rtext);
						
						rid= null;
						rtext = null;
					}
				}	
			 
				grpList = new List(_list);
			 Form frm = new Form();
			 frm.setTitle("Comment");
			 frm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			 
			 //Set content
			 wText.setText(commentText);
			 frm.addComponent(wText);
			 
			 
			 frm.addComponent(new Label("Replies:"));
			 frm.addComponent(grpList);			 
			 
			 frm.addCommand(new Command("Reply This"));
			 frm.addCommand(cmdBack);
			 
			 
			 
			 
			 frm.setCommandListener(this);
			 showForm(frm);
			
		}
		else if(evt.getCommand()!=null && evt.getCommand().getCommandName() == "Reply This")
		{
			//Show dialog
			this.showInputDialog("Write Reply");
			
			
			
			// Trimmed text that is empty, including after Cancel, ends the branch without posting.
			String replyText = txtDialogInput.getText().trim();
			if(replyText.length()==0)
				return;
			
			String resp = Network.post(_baseURL+"m_groups.php","reply="+Network.encode(replyText)+"&sid="+_currSID+"&cid="+_currCID,true,this);			
			if(resp==null)
			{
				//Unable to make this post, try again
				_util.showDialog("Message","Unable to post your reply, try again",4000);										
			}
			else
			{
	
				//posted
				if(resp.indexOf("<msg>ok")!=-1)
				{
					_util.showDialog("Message","Reply posted, refresh the screen to view",4000);							
					// The stack is emptied, so the next Back shows the home form rather than the
					// now-outdated screens.
					backStack.removeAllElements();
				}
				else
					_util.showDialog("Message","Unable to post your reply, try again",4000);										
				
			}	
			
		}
		else if(evt.getCommand()!=null&&evt.getCommand().getCommandName()=="Comment")
		{
			//Show dialog
			this.showInputDialog("Write Comment");
			// The comment carries _currGID from the opened label and _currSID from the viewed
			// update.
			String ctext = txtDialogInput.getText();
			
			if(ctext==null || ctext.trim().length() == 0)
				return;
			
			String resp = Network.post(_baseURL+"m_groups.php","comment="+Network.encode(ctext)+"&gid="+_currGID+"&sid="+_currSID,true,this);			
			if(resp==null)
			{
				//Unable to make this post, try again
				_util.showDialog("Message","Unable to post your comment, try again",4000);										
			}
			else
			{
	
				//posted
				if(resp.indexOf("<msg>ok")!=-1)
				{
					_util.showDialog("Message","Comment posted, refresh the screen to view",4000);							
					backStack.removeAllElements();
				}
				else
					_util.showDialog("Message","Unable to post your comment, try again",4000);										
			
			}
			
			
		}
		else if(evt.getCommand()!=null&&evt.getCommand().getCommandName()=="Share Update")
		{
			//Show dialog
			this.showInputDialog("Share an Update");
			String utext = txtDialogInput.getText();
			
			if(utext==null || utext.trim().length() == 0)
				return;
			
			// A new update needs only _currGID, set when the label was opened.
			String resp = Network.post(_baseURL+"m_groups.php","status="+Network.encode(utext)+"&gid="+_currGID,true,this);			
			if(resp==null)
			{
				//Unable to make this post, try again
				_util.showDialog("Message","Unable to post your update, try again",4000);										
			}
			else
			{
	
				//posted
				if(resp.indexOf("<msg>ok")!=-1)
				{
					_util.showDialog("Message","Update is posted, refresh the screen to view",4000);							
					backStack.removeAllElements();
				}
				else
					_util.showDialog("Message","Unable to post your update, try again",4000);										
			
			}
			
			
		}
		else if(evt.getCommand()!=null&&evt.getCommand()==cmdOpen)
		{
			
			// Index 0 of the current form is taken as the list screen's list; its selected text
			// hashes to an id in _openTable.
			String selItem = (String)((List)Display.getInstance().getCurrent().getComponentAt(0)).getSelectedItem();	//the list screen's list
			
			String aid = (String)_openTable.get(String.valueOf(selItem.hashCode()));	
			if(aid==null)
			{
				_util.showDialog("Message","Unable to open this item, try again1",4000);
			}
			else
			{
				Layout layout=null;
				String windowName="";
				String targetURL=null;
								
							
					// _currWindow picks title, URL and layout. Activities use a fixed title, while
					// photos and labels use the selected list text. Any other value falls back to
					// BorderLayout.
					if(_currWindow == ACTIVITIES)
					{
						windowName = "Activity Details";
						targetURL = "m_activities.php?actid=" + aid;

						//Lets go with vertical mode
						layout = new BoxLayout(BoxLayout.Y_AXIS);
					}
					else if(_currWindow == MYPHOTOS)
					{	
						windowName = selItem;
						targetURL = "m_viewalbum.php?aid="+aid;
						layout = new FlowLayout();
					}
					else if(_currWindow == MYGROUPS)
					{
						windowName = selItem;						
						targetURL = "m_groups.php?gid="+aid;
						layout = new BoxLayout(BoxLayout.Y_AXIS);
					}
					
					
					if(layout == null)	
						layout = new BorderLayout();	
											
					_util.debug("\n\nTarget URL Is:" +targetURL);
					
					String resp = Network.get(_baseURL+targetURL, true, this);
					
					if(resp==null)
					{
						_util.showDialog("Message","Unable to show details, try again",4000);
					}
					else
					{
						resp = resp.trim(); 
						_util.debug("got this:"+resp);
						

					 
					 frmViewer = new Form();
						
					 //Edit title to remove any received extra bit
					 
					 int exIdx = windowName.indexOf(";extra");
					 if(exIdx!=-1)
						 windowName = windowName.substring(exIdx + 7,windowName.length());
					 
					 
					 frmViewer.setTitle(windowName);
					 frmViewer.setLayout(layout);


					
					_xmlParser = XMLParser.parse(resp);
					
					if(_currWindow == ACTIVITIES)
					{
						// An activity shows just its "act" text in a single label.
						String actDetails = _xmlParser.getTagValue("act");
						Label lblDetails = new Label(actDetails);
						frmViewer.addComponent(lblDetails);
						
					}
					else if(_currWindow == MYGROUPS)
					{
						//Status Updates
						
						
						_currGID = aid;
						
						
						 // The four fields are gathered in any order; when all are set, one list
						 // entry "time;extra;name: text" is added and mapped to its sid.
						 String statusID = null;
						 String statusText = null;
						 String statusTime = null;
						 String uname = null;
						
						
						// When _listTable is _openTable, a new table is made so the list screen's
						// ids stay valid for Open after Back.
						if(_listTable == null || _listTable == _openTable)	//a new table, so the list screen's ids stay
							_listTable = new Hashtable();
						else
							_listTable.clear();
						
						XMLNode xml;
						Vector _list = new Vector();
						_util.debug(_xmlParser._nodes.size()+" nodes available");
						for(int i=0;i<_xmlParser._nodes.size();i++)
						{
							 xml = (XMLNode) _xmlParser._nodes.elementAt(i);
							 if(xml.getTag().equals("sid"))
								 statusID = xml.getValue();
							 else if(xml.getTag().equals("uname"))
								 uname = xml.getValue();								 
							 else if(xml.getTag().equals("stext"))
								 statusText = xml.getValue();
							 else if(xml.getTag().equals("stats"))
								 statusTime = xml.getValue();
							 
								
							if(statusID!=null&&statusText!=null&&statusTime != null&&uname!=null)
							{
								String s = statusTime + ";extra;" +uname + ": "+statusText;
								
								_listTable.put(String.valueOf(s.hashCode()), statusID);
								_list.addElement(s);
								
								statusID= null;
								statusText = null;
								statusTime = null;
								uname=null;
							}
						}	
						// Aliased so that View can find the update ids even after _listTable is
						// later replaced or cleared.
						_statusTable = _listTable;
						
						
								
					 grpList = new List(_list);
					 grpList.setListCellRenderer(new MyListRenderer());
					 
					 // Added first so that View finds it with getComponentAt(0).
					 frmViewer.addComponent(grpList);	
					 frmViewer.addCommand(new Command("View"));
					 
					 frmViewer.addCommand(new Command("Share Update"));
					
					}
					else if(_currWindow == MYPHOTOS)
					{
						
						
							String id = null;
							String thumbName = null;			
													
							
						
							// Same aliasing rule as for labels, written the other way round;
							// _photoTable then points at the album's map for the final else
							// branch.
							if(_listTable != null && _listTable != _openTable)	//the list screen's ids stay
								_listTable.clear();
							else
								_listTable = new Hashtable();
							_photoTable = _listTable;
							
							for(int i=0;i<_xmlParser._nodes.size();i++)
							{
								XMLNode xml = (XMLNode) _xmlParser._nodes.elementAt(i);
								// A pid and a thumb, in either order, make one thumbnail.
								if(xml.getTag().equals("pid"))
									id = xml.getValue();
								if(xml.getTag().equals("thumb"))
									thumbName = xml.getValue();
								
								
								
								if(id!=null &&thumbName != null)
								{
									
									try
									{
										Image img = null;
										String imgPth = null;
										// A thumb containing "http:" is used as-is; otherwise it
										// is taken as relative to the base URL.
										if(thumbName.indexOf("http:") != -1)
										{
											imgPth = thumbName;											
										}
										else
											imgPth = _baseURL+thumbName;
										
										img = Network.getImage(imgPth, this);
										
										if(img !=null)
										{								
											// Each thumbnail is scaled to 48 by 48 on a button.
											// The map value "thumb id" lets the final else branch
											// split the path from the id.
											Image dstImg = img.scaled(48, 48);
											Button btnPic = new Button(dstImg);
											btnPic.addActionListener(this);		
											frmViewer.addComponent(btnPic);
											_listTable.put(new Integer(btnPic.hashCode()), thumbName+" "+id);
										}
										
									}		
									catch(Exception tp)
									{
										
									}
									// The pair is reset after each thumbnail, including when its
									// image failed to load or the load threw.
									id = null;
									thumbName = null;
									

								}
							}	
						
						
							frmViewer.addCommand(new Command("Add Photo"));
						

							

					} // end my photos
					
					
					
						// Common ending for every kind of viewer: Back command, listener, then
						// show and push, so that nested screens return here.
						frmViewer.addCommand(cmdBack);
						frmViewer.setCommandListener(this);
						showForm(frmViewer);
						
						_currForm = frmViewer;
						
						backStack.push(frmViewer);
					
				
			}
					
			}
			
		}
		else if(evt.getCommand()!=null && evt.getCommand()==cmdBack)
		{			
			
			// Before login there is no stack to use, so Back goes to the login form.
			if(_loggedIn==false)
			{
				prepareLoginForm();
				showForm(frmLogin);
			}
			else
			{
				this.showPreviousScreen();
				
			}				
			
		}
		else //its a button then
		{
			// Any Button not matched earlier is treated as an album thumbnail and looked up by its
			// hash in _photoTable; an unknown button shows an error.
			Button btnViewPic = null;
		    if (evt.getSource() instanceof Button)
		    {
		    	btnViewPic  = (Button)evt.getSource();
		    	String s = (String)this._photoTable.get(new Integer(btnViewPic.hashCode()));
		    	
		    	if(s==null)
		    	{
					_util.showDialog("Message", "Unable to show this photo, try again", 4000);
		    		return;
		    	}
		    	else
		    	{
		    		String strImg = null;
		    		if(s.indexOf("http:") != -1)
		    		{
		    			strImg = s;
		    			
		    		}
		    		else
		    			strImg =_baseURL+ s;
		    		
		    		
		    		// Splits at the first space. For example, "img/t1.jpg 42" becomes the id "42"
		    		// and the path base URL plus "img/t1.jpg".
		    		int end =strImg.indexOf(" ");
		    		if(end==-1)
		    		{
		    			_util.showDialog("Message", "Unable to show this photo, try again", 4000);
		    			return;
		    		}
		    		else
		    		{
		    			 this._shareItemID = strImg.substring(end, strImg.length()).trim();		    			 
		    			 
		    			 strImg = strImg.substring(0,end);
		    			_util.debug("KEPT ITEMID FOR SHARING AS:"+this._shareItemID);
		    			
		    		}
		    		
		    		
		    		// Fetches the image at the split path and shows it with Share This, which uses
		    		// the id kept above.
		    		Image imgLocal = Network.getImage(strImg,this);
		    		
		    		if(imgLocal==null)
		    		{
		    			_util.showDialog("Message", "Unable to show this photo, try again", 4000);		    			
		    		}
		    		else
		    		{
		    			frmViewer = new Form();
		    			frmViewer.setTitle("");
		    			frmViewer.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		    			
		    			Label lblDisplay = new Label(imgLocal);
		    			lblDisplay.setAlignment(Component.CENTER);
		    			
		    			frmViewer.addComponent(lblDisplay);
		    			
		    			frmViewer.setCommandListener(this);
		    			frmViewer.addCommand(new Command("Share This"));
		    			frmViewer.addCommand(cmdBack);
		    			showForm(frmViewer);		    				
		    			backStack.push(frmViewer);
		    			
		    			// Restores MYPHOTOS so that later Open and Back behave as for the album.
		    			this._currWindow = MYPHOTOS;
		    			
		    			
		    		}
		    		
		    		
		    	}
		    }
			
			
		}
		
		
	}

	/**
	 * An empty stack shows home. Otherwise the top is popped; if it is the current form, the next
	 * one is shown instead, or home when none remain. _currForm is then reset so the following
	 * Back shows the next popped form directly.
	 */
	private void showPreviousScreen()
	{
		if(backStack.size()==0)
			showForm(frmHome);
		else
		{
			frmPrevious = (Form)backStack.pop();
			// For example, stack [A, B] with B current: B is popped and skipped, and A is shown,
			// leaving the stack empty.
			if(frmPrevious == _currForm && backStack.size()>0)
			{
				frmPrevious = (Form)backStack.pop();
				if(frmPrevious!=null)
					showForm(frmPrevious);
				else
					showForm(frmHome);
			}
			else if(frmPrevious==_currForm && backStack.size()==0)
				showForm(frmHome);
			else if(frmPrevious!=null)
				showForm(frmPrevious);
			// Reset after every non-empty pop; since null never equals a popped form, the next
			// Back shows whatever it pops.
			_currForm = null;
			
		}
	}
	
	
	/**
	 * Nothing is released or saved when the MIDlet is paused.
	 */
	public void pauseApp() {
		

	}

	/**
	 * No cleanup runs on destroy; Exit calls notifyDestroyed directly.
	 */
	public void destroyApp(boolean unconditional) {

	}


}
