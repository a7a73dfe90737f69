/*
 * Drives an invite flow across three screens: showSources lists providers, showLogin collects
 * credentials for the chosen one, and the contact list built in onResponse lets the user tick
 * people to invite. onCommand routes the button and menu events, and each network post sends its
 * reply back through onResponse. The state field, set just before each post, tells onResponse
 * whether the reply holds contacts or the invite result. The provider field decides which XML tag
 * names a contact and which invite flag is sent. Finish therefore depends on an earlier contacts
 * reply having filled contactItems.
 */
package core;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import unnamed.AdController;
import unnamed.Button;
import unnamed.CheckBox;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Form;
import unnamed.Frame;
import unnamed.FormLayout;
import unnamed.HttpUtil;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.ResponseListener;
import unnamed.StringQuad;
import unnamed.TextBox;
import unnamed.XmlDocument;
import unnamed.XmlNode;

public final class InviteScreen implements CommandListener2, ResponseListener {
	
	Button adItem;
	/**
	 * Target of the ad button; a click does nothing while this is null.
	 */
	StringQuad adLink;
	
	Form sourcesForm;
	
	private TextBox emailField;
	private TextBox passwordField;
	
	private MenuItem finishCommand;
	private MenuItem getPeopleCommand;
	private MenuItem backCommand;
	
	private int provider = -1;
	private String providerName = null;
	private Button gmailItem;
	private Button yahooItem;
	private Button hotmailItem;
	private Button facebookItem;
	private Button orkutItem;
	
	private Form peopleForm;
	
	private XmlDocument parsedDoc;
	/**
	 * CheckBoxes of the last contact list, in document order; each carries the contact's iid as
	 * its value, and Finish reads them back.
	 */
	private Vector contactItems;
	
	/**
	 * Starts at -1, which matches neither state, so a reply arriving before any post only hides
	 * the wait dialog.
	 */
	private int state = -1;
	
	/**
	 * Number of people in the pending invite post, copied from Finish so the success alert can
	 * report it.
	 */
	private int inviteCount = 0;
	
	private static int STATE_FETCH_CONTACTS = 1;
	private static int STATE_INVITE = 2;
	
	private static int PROVIDER_GMAIL = 10;
	private static int PROVIDER_YAHOO = 11;
	private static int PROVIDER_HOTMAIL = 12;
	private static int PROVIDER_FACEBOOK = 13;
	private static int PROVIDER_ORKUT = 14;
	
	AdController app;
	
	
	public final void onResponse(String reply)
	{
		// Hidden before any branch, so the dialog closes even when the state matches neither case.
		app.hideWaitDialog();
		
		if(state == STATE_INVITE)
		{
			if(reply == null || reply.indexOf("<err>") != -1)			
			{
				app.showAlert("Unable to send invites, try again", 0);
				return;
			}
			
			app.showAlert("Invite sent to " + inviteCount + " people", 3000);			
			// Waits as long as the alert stays up before returning to the home screen.
			try {
				Thread.sleep(3000);
				app.controller.showHome();
			} 
			catch (InterruptedException error) {
				error.printStackTrace();
			}			
			
			return;
		}
		
		if(state == STATE_FETCH_CONTACTS)
		{			
			if(reply == null || reply.indexOf("<err>") != -1)			
			{
				app.showAlert("Unable to fetch contacts, try again", 0);
				return;
			}
			
			// Contacts of the two social providers are identified by a name tag, those of the mail
			// providers by their email address.
			String tagName = "email";
			if(provider == PROVIDER_FACEBOOK || provider == PROVIDER_ORKUT)
			{
				tagName = "name";
			}
				
			parsedDoc = XmlDocument.parse(reply);			
			
			String iid = null;
			String name = null;
			contactItems = new Vector();
			
			
			peopleForm = new Form();
			peopleForm.setTitle("Choose People to Invite");
			peopleForm.setScrollable(true);
			peopleForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			// Nodes are read as a flat sequence, and an iid and a name are paired once both have
			// been seen, then both reset. If an iid repeats before any name, the later one wins,
			// and a trailing unpaired node yields no checkbox. Example: iid=7, email=a@b, iid=9,
			// email=c@d gives two checkboxes.
			for(int z = 0; z < parsedDoc.nodes.size(); z++)
			{				
				XmlNode node = (XmlNode)parsedDoc.nodes.elementAt(z);
				
				if(node.getName().trim().equals("iid"))
				{
					iid = node.getValue();
				}
				else if(node.getName().trim().equals(tagName))
				{
					name = node.getValue();
				}
				
				if(iid != null && name != null)
				{
					CheckBox check;
					
					check = new CheckBox(name);
					check.setValue(iid);
					// Every contact starts ticked, so Finish invites everyone unless the user
					// unticks some.
					check.setChecked(true);
					peopleForm.append(check);
					contactItems.addElement(check);
					
					iid = null;
					name = null;
				}
								
			}
			
			finishCommand = new MenuItem("Finish");
			
			peopleForm.addCommand(finishCommand, 0);
			peopleForm.addCommand(backCommand, 0);
			
			peopleForm.setCommandListener(this);
			app.showScreen(peopleForm);
			app.trackPage("invite_ppl_scr");					
		}
	}
	
	public final void onNetworkError()
	{
		app.hideWaitDialog();
		app.showAlert("Network error", 0);
	}
	
	public InviteScreen(AdController app)
	{
		this.app = app;
		
		//Commands
		backCommand = new MenuItem("Back");
		
	}

	public final void onCommand(CommandEvent event)
	{
		if(event.getSource() == gmailItem)
		{
			showLogin(PROVIDER_GMAIL, "gmail");
		}
		else if(event.getSource() == adItem)
		{
			System.out.println("ad clicked");
			
			if(adLink == null)
				return;
			
			try {
				System.out.println("Opening..");
				// Under MIDP, platformRequest returns true when the MIDlet must exit before the
				// request can be served, so the app destroys itself in that case.
				if(app.controller.midlet.platformRequest(adLink.adUrl))
					app.controller.midlet.notifyDestroyed();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}						
		}
		else if(event.getSource() == yahooItem)
		{
			showLogin(PROVIDER_YAHOO, "yahoo");
		}
		else if(event.getSource() == hotmailItem)
		{
			showLogin(PROVIDER_HOTMAIL, "hotmail");
		}
		else if(event.getSource() == facebookItem)
		{
			showLogin(PROVIDER_FACEBOOK, "facebook");
		}
		else if(event.getSource() == orkutItem)
		{
			showLogin(PROVIDER_ORKUT, "orkut");
		}
		else if(event.getCommand() != null && event.getCommand() == getPeopleCommand)
		{
			// Set before posting so onResponse parses the reply as a contact list.
			state = STATE_FETCH_CONTACTS;
			
			app.showWaitDialog();
			HttpUtil.postString(AdController.homeUrl + "m_invite.php", 
								"email=" + encodeParam(emailField.getText()) + 
								"&password=" + encodeParam(passwordField.getText()) + 
								"&source=" + encodeParam(providerName) 
								, true, this);
		}		
		else if(event.getCommand() != null && event.getCommand() == finishCommand)
		{
			String emails = null;
			// Local count, copied into the field below only when at least one box is ticked.
			int inviteCount = 0;
			
			for(int z = 0; z < contactItems.size(); z++)
			{
				CheckBox check = (CheckBox)contactItems.elementAt(z);
				
				if(check.isChecked())
				{
					// Builds a comma-separated list of percent-encoded ids, e.g. ids 7 and 9 give
					// "7,9"; emails stays null when nothing is ticked.
					emails = (emails == null ? "" : emails + ",") + encodeParam(check.getValue());
					inviteCount++;
				}				
			}
			
			if(emails == null)
			{
				app.showAlert("Select someone to invite", 0);
				return;
			}
			
			String param = "invitemail=1";
			// The social providers use a separate invite flag, matching their name-based contacts.
			if(provider == PROVIDER_FACEBOOK || provider == PROVIDER_ORKUT)
			{
				param = "invitesocial=1"; 
			}
			
			this.state = STATE_INVITE;
			this.inviteCount = inviteCount;
			
			app.showWaitDialog();
			HttpUtil.postString(AdController.homeUrl + "m_invite.php",
					  			param + "&list=" + emails, 
								true, this); 	
		}
		else if(event.getCommand() != null && event.getCommand().getLabel().equals("Back"))
		{
			app.goBack();
		}
	}
	
	public final void showSources()
	{
		sourcesForm = new Form("Invite People");
		
		sourcesForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
		
		adItem = new Button(""); //$NON-NLS-1$
		adItem.getStyle().setAlignment(Label.CENTER);
		adItem.getStyle().setBorder(null);
		adItem.setCommandListener(this);
			
		Panel p1 = new Panel();
		p1.append(adItem);
		
		Panel p2 = new Panel();
		p2.setLayout(new FormLayout(FormLayout.Y_AXIS));
		p2.append(new Label("Choose where to invite from"));
		
		gmailItem = new Button("GMail", Frame.loadImage("/fav_gmail.png"));
		yahooItem = new Button("Yahoo!", Frame.loadImage("/fav_yahoo.png"));
		hotmailItem = new Button("Hotmail", Frame.loadImage("/fav_hotmail.png"));
		facebookItem = new Button("Facebook", Frame.loadImage("/fav_facebook.png"));
		orkutItem = new Button("Orkut", Frame.loadImage("/fav_orkut.png"));
		
		gmailItem.setCommandListener(this);		
		yahooItem.setCommandListener(this);
		hotmailItem.setCommandListener(this);
		facebookItem.setCommandListener(this);
		orkutItem.setCommandListener(this);
			
		p2.append(gmailItem);
		p2.append(yahooItem);
		p2.append(hotmailItem);
		p2.append(facebookItem);
		p2.append(orkutItem);
		
		
		sourcesForm.append(p1);
		sourcesForm.append(p2);
		
		sourcesForm.addCommand(new MenuItem(""), 0);
		sourcesForm.addCommand(backCommand, 0);
		
		sourcesForm.setCommandListener(this);
				
		app.showScreen(sourcesForm);
		app.trackPage("invite_sources_scr");
		
		// The ad button starts disabled once the form is shown, and ImageLoadThread is then given
		// this screen.
		adItem.setEnabled(false);

		new ImageLoadThread(this).start();			
	}
	
	private void showLogin(final int provider, final String providerName) 
	{
		// Stored for onResponse and Finish, which pick tag names and invite flags by provider;
		// providerName is also posted as the source.
		this.provider = provider;
		this.providerName = providerName;
		
		Form loginForm = new Form("Login to " + providerName);
		loginForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
		
		loginForm.append(new Label("Enter your email and password to login to " + providerName));		
		
		//assign
		emailField = new TextBox();
		passwordField = new TextBox();
		
		emailField.setConstraints(TextBox.EMAILADDR);
		passwordField.setConstraints(TextBox.PASSWORD);
		
		loginForm.append(new Label("Email:"));
		loginForm.append(emailField);
		loginForm.append(new Label("Password:"));
		loginForm.append(passwordField);
		
		loginForm.append(new Label(""));
		loginForm.append(new Label("Quillo will not store this password."));
		
		getPeopleCommand = new MenuItem("Get My People");
		loginForm.addCommand(getPeopleCommand, 0);
		loginForm.addCommand(backCommand, 0);
		
		loginForm.setCommandListener(this);
				
		app.showScreen(loginForm);
		app.trackPage("invite_login_scr");
	}
	
	/**
	 * Percent-encodes the UTF-8 bytes of value for a form body, keeping only ASCII letters, digits
	 * and - _ . *; null yields an empty string. Example: "a b" gives "a%20b", and "é" (bytes C3
	 * A9) gives "%C3%A9". Falls back to the platform charset if UTF-8 is unsupported.
	 */
	public static String encodeParam(String value)
	{
		if(value == null)
			return "";
		
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		
		String hex = "0123456789ABCDEF";
		StringBuffer out = new StringBuffer();
		for(int i = 0; i < bytes.length; i++)
		{
			// Masking turns signed bytes such as -61 into 195, so the hex lookup stays within
			// 0..255.
			int b = bytes[i] & 0xFF;
			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '*')
			{
				out.append((char)b);
			}
			else
			{
				out.append('%');
				// High nibble first, then low nibble: 195 >> 4 = 12 gives 'C', and 195 & 15 = 3
				// gives '3'.
				out.append(hex.charAt(b >> 4));
				out.append(hex.charAt(b & 0x0F));
			}
		}
		return out.toString();
	}

}
