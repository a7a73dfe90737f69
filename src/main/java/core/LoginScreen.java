/*
 * Drives the login and signup screens: each form is built once on first use, credentials or signup
 * fields are posted to the auth endpoint, and the reply is handled in onResponse. The mode field
 * records which request is outstanding (1 is a login from the form, 2 is signup, 3 is the
 * automatic login after a successful signup), and it must be set before each post because
 * onResponse branches on it. A successful login notes any differing server version, stores
 * credentials that changed, and hands off to the home screen and a chat polling thread. Ad banners
 * on both forms open the ad URL through the platform.
 */
package core;

import javax.microedition.rms.RecordStore;

import unnamed.AdController;
import unnamed.Button;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.FlowLayout;
import unnamed.Form;
import unnamed.FormLayout;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.RadioGroup;
import unnamed.RadioOption;
import unnamed.ResponseListener;
import unnamed.StringQuad;
import unnamed.TextBox;
import unnamed.XmlDocument;
import unnamed.HttpUtil;

public final class LoginScreen implements CommandListener2, ResponseListener {
	
	/**
	 * Ad behind both banners; while it is null a banner click is ignored.
	 */
	StringQuad adInfo;
	
	Button signupAdBanner,loginAdBanner;
	
	private TextBox emailField,passwordField,nameField,
		birthYearField;
	
	private RadioOption maleOption, femaleOption;
	
	private RadioGroup genderGroup;
	
	private TextBox loginEmailField, loginPasswordField;
	
	Form loginForm, signupForm;
	
	private Button signupLink;
	
	/**
	 * loginEmail and loginPassword prefill the login form, while email and password hold what
	 * sendLogin last posted; onResponse compares the two pairs to decide whether to store
	 * credentials.
	 */
	private String 
		loginEmail = "", loginPassword = "", email = "",password = ""; 
	
	private boolean loggedIn = false, autoLogin = false;
	
	private MenuItem loginSubmitCommand,loginLinkCommand,exitCommand;
	
	/**
	 * Starts at -1, where onResponse only hides the wait dialog.
	 */
	private int mode = -1;
	
	private XmlDocument parsedResponse;
	
	AdController app;
	
	public LoginScreen(AdController app)
	{
		this.app = app;
		
		this.loginLinkCommand = new MenuItem("Login");
	}
	
	public final boolean isLoggedIn() 
	{
		return this.loggedIn;
	}
	
	/**
	 * Common end of both successful login paths: the mode 1 login and the mode 3 automatic login
	 * after signup.
	 */
	private void startMainFlow() {
		// home (and its new-version alert) first: a chat request alert must come after, not be overwritten
		this.app.controller.showHome();		
		ChatController cc = this.app.controller.chatScreen;
		ChatPollThread cpt = new ChatPollThread(cc);
		cpt.start();
	}
	
	/**
	 * The wait dialog is hidden first in every mode. Mode 3 treats a reply without <msg> as
	 * failure and falls back to the manual login form. Mode 1 treats a null reply or one
	 * containing <err> as failure and shows an alert.
	 */
	public final void onResponse(String response) 
	{

		app.hideWaitDialog();

		if(mode == 1 || mode == 3) {
			if(mode == 3 && (response == null || response.indexOf("<msg>") == -1)) {

				this.showLogin();
				return;

			}
			else if(mode == 3 && response.indexOf("<msg>") != -1) {

					loggedIn = true;
					
					parsedResponse = XmlDocument.parse(response);

					String ver = parsedResponse.getValue("ver");
					
					// Any trimmed server version that differs from this build's version is
					// recorded, so equality is tested, not ordering.
					if(ver != null && ver.trim().equals(AdController.version) == false) {
						AdController.newVersion = ver;
					}
					
					startMainFlow();
					
					return;
			}
			else if(mode == 1) {
				
				if(response == null || response.indexOf("<err>") != -1) {
	
					app.showAlert("Login failed, try again", 0);
					return;
					
				}
				
				loggedIn = true;
				
				parsedResponse = XmlDocument.parse(response);
				
				String ver = parsedResponse.getValue("ver");
				
				if(ver != null && ver.trim().equals(AdController.version) == false) {
					AdController.newVersion = ver;
				}	
				
				// Credentials are saved only when the pair just sent differs from the prefilled
				// pair. For example, a first login with empty prefills stores email e and password
				// p as the single string e`p. addRecord appends a new record each time rather than
				// replacing an earlier one.
				if(email.equals(loginEmail) == false || password.equals(loginPassword) == false) {

					RecordStore recordStore = null;
	
					try {
	
						// The true flag creates the record store if it does not exist yet.
						recordStore = RecordStore.openRecordStore("tubri", true);
	
						String param = email + "`" + password;
	
						recordStore.addRecord(
								param.getBytes(),
								0, 
								param.getBytes().length);
	
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Errors while closing are swallowed so they cannot undo a login that has
						// already succeeded.
						try {
							recordStore.closeRecordStore();
						} catch (Exception e) {
						}
					}
				}
					
	
					startMainFlow();
					
			}		
		}
		else if(mode == 2) {

			// Signup reply: a null reply shows an alert, and an <err> value is shown to the user
			// as is. A <msg> value means the account was created, so the entered email and
			// password become the login prefills and an automatic login starts.
			if(response == null)
			{
				app.showAlert("Unable to signup currently, try again", 0);
				return;
			}
			else
			{
				parsedResponse = XmlDocument.parse(response);
				
				String err = parsedResponse.getValue("err");

				if( err!= null){

					app.showAlert(err, 0);	
					return ;
				}
				else{

					String msg = parsedResponse.getValue("msg");
		    		if(msg != null){

		    			String email = emailField.getText();
		    			String password = passwordField.getText();

		    			this.loginEmail = email;
		    			this.loginPassword = password;

		    			// Mode 3 must be set before sending so that the reply reaches the
		    			// automatic login branch, not the manual one.
		    			mode = 3;
		    			app.showWaitDialog();

		    			this.sendLogin(email, password);
		    			
		    		}
		    		else{

		    			app.showAlert("Unexpected problem happened, try again later", 0);
		    			
		    		}

				}
				
			}  
		}

	}

	public final void onNetworkError() {

		app.hideWaitDialog();
		app.showAlert("Network error", 0);
	}

	/**
	 * Dispatches on command identity or event source, but the Signup and Login menu entries are
	 * matched by label. loginSubmitCommand is also labelled Login, so it is tested by identity
	 * first; otherwise the label check at the end would take the submit command for the back link.
	 */
	public final void onCommand(CommandEvent event)
	{
		if(event.getCommand() != null && event.getCommand() == loginSubmitCommand) {

			mode = 1;
			
			app.showWaitDialog();
			
			this.sendLogin(this.loginEmailField.getText(), loginPasswordField.getText());
	
		}
		else if(event.getSource() == signupAdBanner || event.getSource() == loginAdBanner)
		{
			System.out.println("ad clicked");
			
			if(adInfo == null)
			{
				return;
			}

			try 
			{
				System.out.println("Opening..");
				
				// Under MIDP, a true result means the MIDlet must exit before the platform can
				// handle the request, so the app is destroyed.
				if(app.controller.midlet.platformRequest(
						adInfo.adUrl))
				{
					app.controller.midlet.notifyDestroyed();
				}
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}

		}
		else if(event.getCommand() != null && event.getCommand() == exitCommand) {
			
			app.controller.midlet.notifyDestroyed();
			
			return;

		}
		else if(event.getCommand() != null && event.getCommand().getLabel().equals("Signup")) {

			String name = HttpUtil
				.urlEncode(nameField.getText());


			AdController.clientId = null;
	
			mode = 2;
			
			app.showWaitDialog();
	    
			// Gender is the selected radio index plus one, so Male (index 0) sends 1 and Female
			// sends 2. The origin joins platform and version with no separator.
			String entry = "dosignup=1&name=" + name +
				"&email=" + HttpUtil.urlEncode(emailField.getText()) +
				"&gender=" + (genderGroup.getSelectedIndex()+1) + 
				"&year=" + HttpUtil.urlEncode(birthYearField.getText()) +
				"&password=" + HttpUtil.urlEncode(passwordField.getText()) + 
				"&origin=" + AdController.platform + AdController.version;

			HttpUtil.postString(AdController.homeUrl 
					+ "m_auth.php", entry, true, this );
   
			return;
	  }
	  else if(event.getSource() == signupLink) {
	    this.showSignup();
	    return;
	   }
	  else if(event.getCommand() != null && event.getCommand().getLabel().equals("Login")) {

			app.goBack();	  
	   }
		 
	}
	
	/**
	 * The form and its fields are built only once, so text entered earlier is still there on later
	 * visits. Every call shows the form, records the page view and starts a new EntryImageLoader
	 * for the banner, which is created hidden.
	 */
	public final void showSignup(){
		if(this.signupForm == null)
		{
			signupForm = new Form();
			
			signupForm.setTitle("Join Chatterbox");
			
			
			signupForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			final Panel adPanel = new Panel();
			signupAdBanner = new Button("ad here");
			signupAdBanner.getStyle().setAlignment(Label.CENTER);
			signupAdBanner.getStyle().setBorder(null);
			signupAdBanner.setCommandListener(this);
			signupAdBanner.setVisible(false);
			
			adPanel.append(signupAdBanner);
	    	

			Panel infoPanel = new Panel();
			
			infoPanel.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			
			infoPanel.append(new Label("Email Address:"));
			   emailField = new TextBox();
			   emailField.setConstraints(TextBox.EMAILADDR);
			   infoPanel.append(emailField);
			   infoPanel.append(new Label("Password:"));
			   passwordField= new TextBox();
			   passwordField.setConstraints(TextBox.PASSWORD);
			   infoPanel.append(passwordField);

			   nameField = new TextBox();
			   nameField.setConstraints(TextBox.ANY);
			   infoPanel.append(new Label("Your Name:"));
			   infoPanel.append(nameField);

			   infoPanel.append(new Label("Birth Year:"));
			   
			   birthYearField = new TextBox();
			   birthYearField.setConstraints(TextBox.NUMERIC);
			   
			   infoPanel.append(birthYearField);
			   
			   infoPanel.append(new Label("Gender"));
			   
			   this.maleOption = new RadioOption("Male");
			   
			   maleOption.setSelected(true);
			   
			   this.femaleOption = new RadioOption("Female");
					
			   this.genderGroup =
			    	new RadioGroup();
			    
			    genderGroup.add(maleOption);
			    
			    genderGroup.add(femaleOption);
			    
			    infoPanel.append(maleOption);
			    
			    infoPanel.append(femaleOption);
			    
			    this.signupForm.append(infoPanel);
			    
			    this.signupForm.append(adPanel);
			    
			    this.signupForm.addCommand(new MenuItem("Signup"), 0);
			    this.signupForm.addCommand(this.loginLinkCommand,0);
			    
			    
			    this.signupForm.setCommandListener(this);
		 }
			    
		app.showScreen(signupForm);
		
		app.trackPage("signup_scr");
		
		new EntryImageLoader(this).start();

	}

	/**
	 * Remembers the pair being posted so that onResponse can compare it with the prefills. Callers
	 * set mode and show the wait dialog before calling.
	 */
	private int sendLogin(String email,String password) {
		try {

			this.email = email;
			this.password = password;			

			String entry = "email=" + HttpUtil.urlEncode(email)
				+ "&pass=" + HttpUtil.urlEncode(password)
				+ "&dologin=1" 
				+ "&origin=" + AdController.platform + AdController.version;

			HttpUtil.postString(AdController.homeUrl + 
					"m_auth.php", entry, true, this);

			return AdController.logLevel;

		} 
		catch (Exception e) {
			return AdController.logLevel;
		}
	}
	
	
	/**
	 * The text boxes take loginEmail and loginPassword only when the form is first built; later
	 * changes to those fields do not reach an existing form. Each call starts a new
	 * AltEntryImageLoader for the hidden banner.
	 */
	public final void showLogin() {

		if(this.loginForm == null) {
	
			 this.loginForm
			 	= new Form();

			 this.loginForm.setTitle("Login");
			 this.loginForm.setLayout(new FormLayout(FormLayout.Y_AXIS));


			 this.loginEmailField = new TextBox(loginEmail);

			 this.loginPasswordField = new TextBox(loginPassword);
			 this.loginPasswordField.setInputMode(1);
			 this.loginPasswordField.setConstraints(TextBox.PASSWORD);
			 this.loginEmailField.setConstraints(TextBox.EMAILADDR);

			 final Panel adPanel = new Panel();
			 
				this.loginAdBanner = new Button("ad here");
				this.loginAdBanner.getStyle().setAlignment(Label.CENTER);
				this.loginAdBanner.getStyle().setBorder(null);
				this.loginAdBanner.setCommandListener(this);
				this.loginAdBanner.setVisible(false);
				
				adPanel.append(this.loginAdBanner);

			 Panel startForm = new Panel();

			 startForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			 
			 startForm.append(new Label("Email:"));
	
			 startForm.append(this.loginEmailField);
	
			 startForm.append(new Label("Password:"));
	
			 startForm.append(this.loginPasswordField);
			 startForm.append(new Label(""));
			
			 Panel userInfoPanel = new Panel(new FlowLayout());
			
			 userInfoPanel.append(new Label("New User?"));
			 this.signupLink = new Button("Signup");
			 signupLink.setCommandListener(this);
			 userInfoPanel.append(signupLink);
			 startForm.append(userInfoPanel);

			 loginForm.append(startForm);
			 loginForm.append(adPanel);
			 
			 loginSubmitCommand = new MenuItem("Login");
			 exitCommand = new MenuItem("Exit");
			 loginForm.addCommand(loginSubmitCommand,0);
			 loginForm.addCommand(exitCommand, 0);
			 loginForm.setCommandListener(this);
			 
		}

		
		app.showScreen(loginForm);
		
		app.trackPage("login_scr");

		new AltEntryImageLoader(this).start();
	 }
}
