/*
 * Runs the people search, profile view, profile edit and friend request screens, each of which
 * sends one request and handles the reply in onResponse. The state field names the request in
 * flight and must be set before each send, because onResponse branches on it; in the initial state
 * -1 a reply only hides the wait dialog. Search replies are parsed by a ListFetcher into a list
 * that replaces the previous one on findForm. A userId of -1 stands for the user's own profile,
 * which gets an Edit command instead of an Add as Friend button. Ad banners are loaded by separate
 * image loader threads and open the ad URL when clicked.
 */
package core;

import unnamed.AdController;
import unnamed.Button;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.FlowLayout;
import unnamed.Form;
import unnamed.FormLayout;
import unnamed.FontFactory;
import unnamed.Frame;
import unnamed.HttpUtil;
import unnamed.Style;
import unnamed.Label;
import unnamed.ListEntry;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.RadioGroup;
import unnamed.RadioOption;
import unnamed.ResponseListener;
import unnamed.StringItem;
import unnamed.StringQuad;
import unnamed.TextBox;
import unnamed.XmlDocument;

public final class PeopleScreen implements CommandListener2, ResponseListener 
{
	
	Button adBanner;

	Button profileAdBanner;
	
	StringQuad adInfo;
	
	public Form profileForm;
	

	Form findForm;
	
	private Form editForm;
	
	
	private TextBox searchField;
	
	private TextBox nameField,cityField,birthYearField;
	
	
	private StringItem bioField;
	private MenuItem updateCommand, editCommand, addFriendCommand, backCommand,viewProfileCommand;
	
	private RadioOption maleOption, femaleOption;
	private RadioGroup genderGroup;
	private Button searchButton, addFriendButton;
	private String userName;
	private String photoPath;
	private String location;
	private String gender;
	private String bio; 
	
	private XmlDocument profileParser;
	
	AdController app;
	
	
	/**
	 * The result list currently on findForm, kept so the next search can remove it before
	 * appending its own.
	 */
	private Object lastResult;
	/**
	 * Profile last requested: -1 means the user's own profile, any other value is another user's
	 * id. The profile's Add as Friend button targets this id.
	 */
	private int userId;
	
	
	private int state = -1;
	private static int 
		STATE_UPDATE = 1, STATE_SEARCH = 2, STATE_ADD_FRIEND = 3,
		STATE_VIEW_PROFILE = 4;
	
	private ListFetcher resultList;
	
	
	public PeopleScreen(AdController app) 
	{
		this.app = app;
		resultList = new ListFetcher(this.app);
		
		
		backCommand = new MenuItem("Back");
	}
	
	public final void onResponse(String response) 
	{

		app.hideWaitDialog();

		if(state == STATE_SEARCH)
		{
			// A null list after parsing counts as failure, and the form is left as it was.
			resultList.parseList(response,"uid","name","extra",false);
			
			if(resultList.list == null)
			{
				app.showAlert("Unable to show the list, try again",0);
				return;
			}
			
			// The first search has nothing to remove. Later searches drop the old list and its two
			// commands, so findForm never holds two lists or duplicate commands.
			if(lastResult != null)
			{
					findForm.removeItem((ListEntry)lastResult);
					findForm.removeCommand(addFriendCommand);
					findForm.removeCommand(viewProfileCommand);
			}
	
			lastResult = resultList.list;
		
			findForm.append(resultList.list);
			
			// New command objects are made for each search; onCommand matches them by identity, so
			// these fields must point at the commands now on the form.
			this.addFriendCommand = new MenuItem("Add as Friend");
			findForm.addCommand(addFriendCommand,0);
			
			this.viewProfileCommand = new MenuItem("View Profile");
			findForm.addCommand(viewProfileCommand,0);
			
			app.showScreen(findForm);
			
			loadResults();
		}
		else if(state == STATE_UPDATE || state == STATE_ADD_FRIEND)
		{
			// Both requests share this handling: a null reply or one containing <err> is a
			// failure, and the state picks the message.
			if(response == null || response.indexOf("<err>") != -1)
				app.showAlert(state == STATE_UPDATE ? "Unable to update the profile, try again" : "Unable to send invitation, try again",0);
			else
				app.showAlert(state == STATE_UPDATE ? "Profile Updated" : "Approval Pending",0);
		}
		else if(state == STATE_VIEW_PROFILE)
		{
			if(response == null || response.indexOf("<err>") != -1)
			{
				app.showAlert("Unable to show the profile, try again",0);
				return;
			}
			
			// The photo path is joined directly to homeUrl; for example, a path of u/5.jpg is
			// fetched from homeUrl followed by u/5.jpg.
			profileParser = XmlDocument.parse(response);
			
			this.userName = this.profileParser.getValue("name");
			this.photoPath = this.profileParser.getValue("photo");
			this.location = this.profileParser.getValue("loc");
			this.gender = this.profileParser.getValue("gender");
			
			this.bio = profileParser.getValue("about");
			
			this.bio = profileParser.getValue("bio");
			
			// The placeholder is used only when the reply has no bio value.
			if(this.bio == null)
			{
				this.bio = "Bio not available currently";
			}
			

			Frame profileImage = null;
			
			final Label photo;
			
			// The image download runs inside onResponse before the form is built; if it fails, a
			// text label takes the photo's place.
			if((profileImage = HttpUtil.
					fetchImage(AdController.homeUrl + this.photoPath)) == null)
			{
				photo = new Label("Photo not loaded");	
			}
			else
			{
				photo = new Label(profileImage);	
			}

			// The profile form is rebuilt on every view, so the previous profile's widgets and
			// commands are not carried over.
			this.profileForm = new Form(this.userName + " Profile");

			profileForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			profileAdBanner = new Button("");
			profileAdBanner.getStyle().setAlignment(Label.CENTER);
			profileAdBanner.getStyle().setBorder(null);
			profileAdBanner.setCommandListener(this);			

			
			final Panel photoAndAccountLevel = new Panel(), rightSide = new Panel();
			
			photoAndAccountLevel.append(profileAdBanner);
			
			rightSide.setLayout(new FlowLayout());		
			
			rightSide.append(photo);
			
			final Panel middle = new Panel(); 
			
			middle.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			middle.append(new Label(userName));

			// One style is shared by the gender and location labels for both normal and focused
			// display.
			final Style bioItem = new Style();
			
			
			bioItem.setBgTransparency(0, false);
			
			bioItem.setFont(FontFactory.
				create(64, 0, 8));
			
			Label genderLabel = 
				new Label(gender);
			
			Label locLabel = new Label(location);
			

			genderLabel.setStyle(bioItem);
			genderLabel.setFocusStyle(bioItem);
			
			locLabel.setStyle(bioItem);
			locLabel.setFocusStyle(bioItem);


			middle.append(genderLabel);
			middle.append(locLabel);
			
			rightSide.append(middle);			
			
			final Panel leftSide = new Panel();
			leftSide.append(rightSide);
			
			
			leftSide.append(new Label(bio));
			
			
			if(userId != -1)
			{
				this.addFriendButton = new Button("Add as Friend");
				addFriendButton.setCommandListener(this);
				addFriendButton.getStyle().setAlignment(Label.CENTER);
				addFriendButton.getSelectedStyle().setAlignment(Label.CENTER);
				addFriendButton.getPressedStyle().setAlignment(Label.CENTER);

				
				leftSide.append(addFriendButton);
			}
			else if(userId == -1)
			{
				this.editCommand = new MenuItem("Edit");
				profileForm.addCommand(editCommand,0);	
			}
			else
			{
				profileForm.addCommand(new MenuItem(""),0);
			}
				
			profileForm.append(photoAndAccountLevel);
			profileForm.append(leftSide);
			
			profileForm.addCommand(backCommand,0);
			
			profileForm.setCommandListener(this);
			app.showScreen(profileForm);
			// Unlike the other forms in this class, the profile form is also pushed onto the app's
			// screen stack.
			app.screenStack.push(profileForm);
			
			if(userId == -1)
			{
				app.trackPage("self_profile_scr");
			}
			else
			{
				app.trackPage("user_profile_scr");	
			}
			
			// The banner stays hidden while AltDetailImageLoader fetches its content.
			profileAdBanner.setVisible(false);
			new AltDetailImageLoader(this).start();
			
		}
	}

	public final void onNetworkError() 
	{
		app.hideWaitDialog();
		app.showAlert("Network error", 0);
	}

	/**
	 * Dispatches on command identity or event source; only Back is matched by label.
	 */
	public final void onCommand(CommandEvent event)
	{
		if(event.getCommand() != null && event.getCommand() == updateCommand)
		{
			state = STATE_UPDATE;
			
			app.showWaitDialog();
	
			// updateCommand exists only after Edit has built the edit form, so all of these fields
			// are set by then. Gender is the radio index plus one.
			String entry = 
				"name=" + HttpUtil.urlEncode(nameField.getText()) +
				"&gender=" + (genderGroup.getSelectedIndex() + 1) + 
				"&year=" + HttpUtil.urlEncode(birthYearField.getText()) + 
				"&city=" + HttpUtil.urlEncode(cityField.getText()) + 
				"&bio=" + HttpUtil.urlEncode(bioField.getText());

			HttpUtil.postString(AdController.homeUrl + "m_editprofile.php", entry, true,  this);
			
		}
		else if(event.getSource() == adBanner || event.getSource() == profileAdBanner)
		{
			System.out.println("ad clicked");
			
			if(adInfo == null)
			{
				return;
			}

			try 
			{
				System.out.println("Opening..");
				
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
		else if(event.getSource() == searchButton)
		{

			// The query is trimmed and lowercased, so "  Ann " is sent as "ann". A blank query
			// returns before state changes or the wait dialog appears.
			String what = searchField.getText().trim().toLowerCase();
		

			if(what.length() == 0) return;

			state = STATE_SEARCH;
			app.showWaitDialog();
			resultList.fetch("m_results.php?query=" + HttpUtil.urlEncode(what), this);
		}	
		else if(event.getCommand() != null && event.getCommand() == editCommand)
		{
			// Edit fields are rebuilt each time from the last viewed profile values. Birth year is
			// never prefilled.
			nameField = new TextBox();
			
			if(userName != null)
			{
				nameField.setText(userName);
			}
			
			cityField = new TextBox();
			
			if(location != null)
			{
				cityField.setText(location);
			}
			
			birthYearField = new TextBox();
			
			bioField = new StringItem(3,40);
			
			if(bio != null)
			{
				bioField.setText(bio);
			}
			
		
			nameField.setConstraints(TextBox.ANY);
			cityField.setConstraints(TextBox.ANY);
			birthYearField.setConstraints(TextBox.NUMERIC);
			this.bioField.setConstraints(StringItem.ANY);
			
			this.maleOption = new RadioOption("Male");
			this.femaleOption = new RadioOption("Female");
		
			// Male is selected when gender is null or equals "male" in any case; any other value
			// selects Female.
			if(gender == null || gender.equalsIgnoreCase("male") == true)
			{				
				maleOption.setSelected(true);	
			}
			else
			{
				femaleOption.setSelected(true);	
			}


			genderGroup =
				new RadioGroup();
			
			
			genderGroup.add(this.maleOption);
			
			genderGroup.add(this.femaleOption);
			
			this.editForm = new Form("Edit Profile");
			
			this.editForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			this.editForm.append(new Label("Name:"));
			this.editForm.append(this.nameField);

			
			this.editForm.append(new Label("City:"));
			this.editForm.append(cityField);

			this.editForm.append(new Label("Birth Year:"));
			this.editForm.append(this.birthYearField);


			this.editForm.append(new Label("Gender:"));
			this.editForm.append(this.maleOption);
			this.editForm.append(this.femaleOption);

			this.editForm.append(new Label("Your Bio:"));
			this.editForm.append(this.bioField);
	
			this.updateCommand = new MenuItem("Update");
			
			
			this.editForm.setCommandListener(this);
			this.editForm.addCommand(updateCommand,0);
			this.editForm.addCommand(backCommand,0);
			
			app.showScreen(editForm);
			app.trackPage("edit_profile_scr");
			
			
		}
		else if(event.getCommand() != null && event.getCommand() == viewProfileCommand)
		{
			// A missing selection or an id that is not a number is ignored without an alert.
			String name = resultList.getSelectedId();
			
			if(name == null)
			{
				return;
			}
			
			try
			{
				userId = Integer.parseInt(name);
			}
			catch(NumberFormatException nfe)
			{
				return;
			}
			
			// Setting userId here is what points the profile's Add as Friend button at the
			// selected user.
			viewProfile(userId);
		}
		else if(event.getSource() == addFriendButton)
		{
			
			state = STATE_ADD_FRIEND;
			
			app.showWaitDialog();
			
			HttpUtil.fetchTextAsync(AdController.homeUrl
					+ "m_results.php?addperson=1&targetuid=" + userId, 
					true,
					this);
		}
		else if(event.getCommand() != null && event.getCommand() == this.addFriendCommand)
		{
			// Unlike View Profile, this path sends the selected id as a string without parsing it,
			// and a missing selection shows an alert.
			String name = resultList.getSelectedId();
			
			if(name == null)
			{
				app.showAlert("Unable to send invitation, try again",0);

				return;
			}
			
			state = STATE_ADD_FRIEND;
			
			app.showWaitDialog();
			
			HttpUtil.fetchTextAsync(AdController.homeUrl
					+ "m_results.php?addperson=1&targetuid=" + name, 
					true,
					this);
		}
		else if(event.getCommand() != null && event.getCommand().getLabel().equals("Back"))
		{
			app.goBack();
		}
	}

	/**
	 * Builds a new find form on each call, with the banner hidden until DetailImageLoader has
	 * loaded it.
	 */
	public final void showFindPeople() 
	{
		this.findForm = new Form("Find People");

		adBanner = new Button("");
		adBanner.getStyle().setAlignment(Label.CENTER);
		adBanner.getStyle().setBorder(null);
		adBanner.setCommandListener(this);
		
		final Panel adPanel =  new Panel();
		adPanel.append(adBanner);
		
		final Panel searchPanel = new Panel();

		searchPanel.setLayout(new FormLayout(FormLayout.Y_AXIS));
	
		searchPanel.append(new Label("Type some name"));
		
		this.searchField = new TextBox();
		
		this.searchField.setConstraints(TextBox.ANY);
		
		searchPanel.append(this.searchField);
		
		this.searchButton = new Button("Search");

		searchButton.getStyle().setAlignment(Label.CENTER);
		searchButton.getSelectedStyle().setAlignment(Label.CENTER);
		searchButton.getPressedStyle().setAlignment(Label.CENTER);

		this.searchButton.setCommandListener(this);
		
		searchPanel.append(searchButton);
		
	
		findForm.addCommand(new MenuItem(""), 0);
		findForm.addCommand(backCommand,0);
		findForm.setCommandListener(this);
		
		findForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
		
		findForm.append(adPanel);
		findForm.append(searchPanel);
		app.showScreen(findForm);

		app.trackPage("find_ppl_scr");

		adBanner.setVisible(false);
		
		loadResults();
	}
	
	private void loadResults() 
	{
		new DetailImageLoader(this).start();
	}
	
	/**
	 * An id of -1 leaves out the uid parameter, which requests the user's own profile;
	 * viewProfile(42) requests m_viewprofile.php?uid=42.
	 */
	public final void viewProfile(int userId)
	{
		this.userId = userId;
		
		String path = "m_viewprofile.php";
		
		if(userId != -1)
		{
			path += "?uid=" + userId;
		}
		
		state = STATE_VIEW_PROFILE;
		
		app.showWaitDialog();
		
		HttpUtil.fetchTextAsync(AdController.homeUrl + path,true,this);
	}
}
