/*
 * Drives the app's main flow. start reads MIDlet properties, builds a splash form, creates the
 * shared AdController and every screen controller around it, then opens signup. showHome builds a
 * grid of ten feature buttons plus an ad button once, shows it, and starts an ItemLoader on each
 * call. onCommand maps the Open item or a clicked button to a screen; the Take Photo path hands
 * off to an LCDUI canvas whose commands land in commandAction, and Upload posts the captured
 * snapshot with the reply handled in onResponse.
 */
package core;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

import unnamed.AdController;
import unnamed.Button;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Engine;
import unnamed.Form;
import unnamed.FormLayout;
import unnamed.GridLayout;
import unnamed.HttpUtil;
import unnamed.ImageCache;
import unnamed.ImageSource;
import unnamed.Style;
import unnamed.Label;
import unnamed.FontFactory;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.Frame;
import unnamed.ResponseListener;
import unnamed.StringItem;
import unnamed.StringQuad;
import unnamed.Border;
import unnamed.Theme;

/**
 * Home screen controller. It takes toolkit commands (onCommand), LCDUI canvas commands
 * (commandAction) and upload responses (onResponse, onNetworkError).
 */
public final class MainController implements CommandListener2, ResponseListener, CommandListener {
  /**
   * Ad data read when adItem is clicked. Its adUrl is opened through platformRequest, and a click
   * while it is null is ignored.
   */
  StringQuad adInfo;

  /**
   * Ad button at the top of the home form. showHome hides it each time before starting an
   * ItemLoader.
   */
  Button adItem;

  public LoginScreen loginScreen;

  public ChatController chatScreen;

  private InviteScreen inviteScreen;

  private PhotoController photoScreen;

  private PeopleScreen findPeopleScreen;

  public SocialController socialScreen;

  private AboutController helpScreen;

  /**
   * The AdController that start passes to every screen controller. This class also uses it for
   * alerts, page tracking and screen switching.
   */
  public AdController uiManager;

  public Form homeForm;

  /**
   * onCommand matches Exit by its label, not by identity.
   */
  private MenuItem exitCommand;

  /**
   * For Open, onCommand picks the target by scanning button states instead of using the event
   * source.
   */
  private MenuItem openCommand;

  private Button hotDealsItem;

  private Button chatItem;

  private Button myPhotosItem;

  private Button myLabelsItem;

  private Button findPeopleItem;

  private Button profileItem;

  private Button invitePeopleItem;

  private Button takePhotoItem;

  private Button activitiesItem;

  private Button helpItem;

  /**
   * Set when the camera canvas opens in onCommand. commandAction uses it to take the snapshot, and
   * uses the player to release the camera.
   */
  private VideoControl videoControl;

  private Player player;

  MIDlet midlet;

  /**
   * Encoded snapshot from the last Capture, posted as it is when Upload is chosen.
   */
  private byte[] snapshotData = null;

  /**
   * Set to uploadPendingTag just before a photo is posted. onResponse ignores responses unless
   * the two match.
   */
  private int uploadState = -1;

  /**
   * Fixed tag compared with uploadState. Because uploadState starts at -1, a response before the
   * first upload only hides the wait dialog.
   */
  private static int uploadPendingTag = 1;

  /**
   * The wait dialog is hidden on every call, but alerts appear only while uploadState equals
   * uploadPendingTag. A null text means the upload failed, and the user stays on the upload form.
   * Otherwise the success alert is followed by a 3-second sleep on the calling thread and a return
   * home.
   */
  public final void onResponse(String text) {
    this.uiManager.hideWaitDialog();
    if (this.uploadState == uploadPendingTag) {
      if (text == null) {
        this.uiManager.showAlert("Unable to upload the photo, try again", 0);
        return;
      }
      this.uiManager.showAlert("Photo uploaded", 0);
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
      }
      this.showHome();
    }
  }

  /**
   * Failure callback from postBytes. It only hides the wait dialog and alerts, leaving uploadState
   * and the current screen unchanged.
   */
  public final void onNetworkError() {
    this.uiManager.hideWaitDialog();
    this.uiManager.showAlert("Network error", 0);
  }

  /**
   * Must run first, because it creates uiManager and the screen controllers that showHome,
   * onCommand and the upload callbacks rely on.
   */
  public final void start(MIDlet midlet) {
    this.midlet = midlet;
    System.out.println("Reading user agent..");
    String userAgent = this.midlet.getAppProperty("DOWNLOADED_WITH_USER_AGENT");
    System.out.println("Got:[" + userAgent + "]");
    // Stored as a static before any AdController exists. It is null when the descriptor lacks the
    // property.
    AdController.userAgent = userAgent;

    String version = this.midlet.getAppProperty("MIDlet-Version");
    // The default AdController.version is kept unless the descriptor gives MIDlet-Version.
    if (version != null) {
      AdController.version = version;
    }

    try {
      ImageSource src = ImageSource.load("/tubri4.res");
      ImageCache cache = ImageCache.getInstance();
      // The "abc" image from the resource bundle goes into the global cache before any form is
      // built.
      cache.add(src.getImage("abc"));

      Form form = new Form();
      form.setTitle("");
      form.setTheme(new Theme());
      form.getStyle().setBackground(0x8FDFFB);
      // A missing logo does not abort startup; a text label takes its place.
      try {
        Frame image = Frame.load("/tubri4-logo.png");
        Label label = new Label(image);
        label.setAlignment(Label.CENTER);
        form.add("Center", label);
      } catch (IOException ioe) {
        ioe.printStackTrace();
        Label label = new Label("Loading...");
        label.setAlignment(Label.CENTER);
        form.add("Center", label);
      }
      form.finishLayout();
      try {
        // Pauses one second between building the splash form and creating the controllers. An
        // interruption only ends the pause early.
        Thread.sleep(1000);
      } catch (Exception e) {
      }
      // uiManager has to exist first, because every screen below is constructed with it.
      uiManager = new AdController(this);
      this.loginScreen = new LoginScreen(uiManager);
      chatScreen = new ChatController(uiManager);
      this.inviteScreen = new InviteScreen(uiManager);
      this.photoScreen = new PhotoController(uiManager);
      this.findPeopleScreen = new PeopleScreen(uiManager);
      this.socialScreen = new SocialController(uiManager);
      this.helpScreen = new AboutController(uiManager);
      // Startup ends on the signup screen rather than on the home form.
      this.openSignup();
    } catch (IOException ioe) {
      ioe.printStackTrace();
      this.uiManager = new AdController(this);
      this.uiManager
          .showAlert("Some unexpected error happened, try again", 0);
      return;
    }

  }

  private final void openSignup() {
    this.loginScreen.showSignup();
  }

  /**
   * Called on each return home. The menu is built only the first time, but the version notice
   * check, hiding the ad button and starting a new ItemLoader thread happen on every call.
   */
  public final void showHome() {
    this.uiManager.trackPage("home_scr");
    this.buildHomeMenu();
    this.uiManager.showScreen(this.homeForm);
    this.hotDealsItem.refresh();

    // The notice is shown only once, since the static is cleared right after.
    if (AdController.newVersion != null) {
      this.uiManager
          .showAlert("A new version ("
                          + AdController.newVersion
                          + ") is available at www.kinmesh.example",
              0);
      AdController.newVersion = null;
    }
    adItem.setVisible(false);
    ItemLoader loader = new ItemLoader(this);
    loader.start();
  }

  /**
   * A non-null homeForm means the menu already exists. Any icon that fails to load stops the build
   * with an alert.
   */
  private final void buildHomeMenu() {
    if (this.homeForm != null) {
      return;
    }
    this.homeForm = new Form();
    this.homeForm.setTitle("Kinmesh");

    try {
      this.hotDealsItem = new Button("Hot Deals", Frame.load("/hot-deals.png"));
      this.activitiesItem = new Button("Activities",
          Frame.load("/activities.png"));
      this.myLabelsItem = new Button("My Labels",
          Frame.load("/mygroups.png"));
      this.myPhotosItem = new Button("My Photos",
          Frame.load("/photos.png"));
      this.takePhotoItem = new Button("Take Photo",
          Frame.load("/takephoto.png"));
      this.findPeopleItem = new Button("Find People",
          Frame.load("/people.png"));
      this.chatItem = new Button("Chat", Frame.load("/chat.png"));
      this.profileItem = new Button("My Profile",
          Frame.load("/profile.png"));
      this.invitePeopleItem = new Button("Invite People",
          Frame.load("/invite.png"));
      this.helpItem = new Button("Help", Frame.load("/help.png"));
    } catch (Exception ioe) {
      this.uiManager.showAlert("Unable to start. Restart/reinstall the app.",
          0);
      return;
    }

    // One style instance is shared by all ten buttons, so a change here affects every button.
    Style normalStyle = new Style();
    normalStyle.setBorder(null);
    normalStyle.setBgTransparency(0, false);
    // The two styles differ only in border and in the middle font argument (0 here, 1 below).
    normalStyle.setFont(FontFactory.create(64, 0, 8));

    // Shared focused-state counterpart of normalStyle, also used by every button.
    Style focusedStyle = new Style();
    focusedStyle.setBorder(Border.getDefault());
    focusedStyle.setBgTransparency(0, false);
    focusedStyle.setFont(FontFactory.create(64, 1, 8));

    this.myLabelsItem.setStyle(normalStyle);
    this.myLabelsItem.setSelectedStyle(focusedStyle);
    this.myLabelsItem.setAlignment(Label.CENTER);
    this.myLabelsItem.setPadding(2);

    this.activitiesItem.setStyle(normalStyle);
    this.activitiesItem.setSelectedStyle(focusedStyle);
    this.activitiesItem.setAlignment(Label.CENTER);
    this.activitiesItem.setPadding(2);

    this.hotDealsItem.setStyle(normalStyle);
    this.hotDealsItem.setSelectedStyle(focusedStyle);
    this.hotDealsItem.setAlignment(Label.CENTER);
    this.hotDealsItem.setPadding(2);

    this.myPhotosItem.setStyle(normalStyle);
    this.myPhotosItem.setSelectedStyle(focusedStyle);
    this.myPhotosItem.setAlignment(Label.CENTER);
    this.myPhotosItem.setPadding(2);

    this.takePhotoItem.setStyle(normalStyle);
    this.takePhotoItem.setSelectedStyle(focusedStyle);
    this.takePhotoItem.setAlignment(Label.CENTER);
    this.takePhotoItem.setPadding(2);

    this.findPeopleItem.setStyle(normalStyle);
    this.findPeopleItem.setSelectedStyle(focusedStyle);
    this.findPeopleItem.setAlignment(Label.CENTER);
    this.findPeopleItem.setPadding(2);

    this.chatItem.setStyle(normalStyle);
    this.chatItem.setSelectedStyle(focusedStyle);
    this.chatItem.setAlignment(Label.CENTER);
    this.chatItem.setPadding(2);

    this.profileItem.setStyle(normalStyle);
    this.profileItem.setSelectedStyle(focusedStyle);
    this.profileItem.setAlignment(Label.CENTER);
    this.profileItem.setPadding(2);

    this.invitePeopleItem.setStyle(normalStyle);
    this.invitePeopleItem.setSelectedStyle(focusedStyle);
    this.invitePeopleItem.setAlignment(Label.CENTER);
    this.invitePeopleItem.setPadding(2);

    this.helpItem.setStyle(normalStyle);
    this.helpItem.setSelectedStyle(focusedStyle);
    this.helpItem.setAlignment(Label.CENTER);
    this.helpItem.setPadding(2);

    // Every feature button reports to onCommand, where a click arrives as the event source.
    this.hotDealsItem.setCommandListener(this);
    this.activitiesItem.setCommandListener(this);
    myPhotosItem.setCommandListener(this);
    myLabelsItem.setCommandListener(this);
    takePhotoItem.setCommandListener(this);
    findPeopleItem.setCommandListener(this);
    chatItem.setCommandListener(this);
    profileItem.setCommandListener(this);
    invitePeopleItem.setCommandListener(this);
    helpItem.setCommandListener(this);

    // Empty until ad content is set. Clicks on it are routed through the adItem branch of
    // onCommand.
    this.adItem = new Button("");
    this.adItem.getStyle().setAlignment(Label.CENTER);
    this.adItem.getStyle().setBorder(null);
    adItem.setCommandListener(this);

    Panel shortcuts = new Panel();
    shortcuts.append(this.adItem);

    // Append order sets the grid order, which differs from the order onCommand scans for Open.
    Panel groups = new Panel();
    groups.append(this.hotDealsItem);
    groups.append(this.activitiesItem);
    groups.append(this.myLabelsItem);
    groups.append(this.myPhotosItem);
    groups.append(this.takePhotoItem);
    groups.append(this.findPeopleItem);
    groups.append(this.chatItem);
    groups.append(this.profileItem);
    groups.append(this.invitePeopleItem);
    groups.append(this.helpItem);
    // As many rows as fit on the screen (1 to 10), columns enough for the ten items
    int h = this.activitiesItem.getHeight() + 20;
    // Example: screen height 400, button height 60 gives h = 80, 5 rows and 10 / 5 = 2 columns,
    // which holds all ten items; 4 rows give 3 columns, rounded up.
    int fitRows = Math.min(10, Math.max(1, Engine.getInstance().getHeight() / h));
    int fitCols = (10 + fitRows - 1) / fitRows;
    groups.setLayout(new GridLayout(fitCols, fitRows));

    // The form stacks the ad panel above the ten-button grid.
    this.homeForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
    this.homeForm.append(shortcuts);
    this.homeForm.append(groups);
    this.openCommand = new MenuItem("Open");
    this.homeForm.addCommand(this.openCommand, 0);
    this.exitCommand = new MenuItem("Exit");
    this.homeForm.addCommand(this.exitCommand, 0);
    // Form commands also reach onCommand, where Exit is tested before any button case.
    this.homeForm.setCommandListener(this);

  }

  /**
   * Handles the home form, its buttons and the upload form. It first works out selected, then
   * tests branches in a fixed order: Exit, ad button, null source, each feature button, Upload,
   * Cancel. The first match wins.
   */
  public final void onCommand(CommandEvent e) {
    Button selected = null;
    // For Open, every button is tested without an early exit, so when several report state 0, the
    // last in this list wins. For example, if both chatItem and helpItem do, helpItem is chosen.
    if (e.getCommand() != null
            && !e.getCommand().getLabel().equals("Exit")
            && e.getCommand() == this.openCommand) {
      if (this.hotDealsItem.getState() == 0) {
        selected = this.hotDealsItem;
      }

      if (this.activitiesItem.getState() == 0) {
        selected = this.activitiesItem;
      }

      if (this.chatItem.getState() == 0) {
        selected = this.chatItem;
      }

      if (this.findPeopleItem.getState() == 0) {
        selected = this.findPeopleItem;
      }

      if (this.helpItem.getState() == 0) {
        selected = this.helpItem;
      }

      if (this.invitePeopleItem.getState() == 0) {
        selected = this.invitePeopleItem;
      }

      if (this.myLabelsItem.getState() == 0) {
        selected = this.myLabelsItem;
      }

      if (this.myPhotosItem.getState() == 0) {
        selected = this.myPhotosItem;
      }

      if (this.profileItem.getState() == 0) {
        selected = this.profileItem;
      }

      if (this.takePhotoItem.getState() == 0) {
        selected = this.takePhotoItem;
      }
    } else if (e.getSource() instanceof Button) {
      selected = (Button) e.getSource();
    }

    // Exit is matched by label, so any command labelled Exit ends the MIDlet, whichever form it
    // comes from.
    if (e.getCommand() != null && e.getCommand().getLabel().equals("Exit")) {
      try {
        System.out.println("Exiting..");
        this.midlet.notifyDestroyed();
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    } else if (e.getSource() == this.adItem) {
      System.out.println("ad clicked");
      if (this.adInfo == null) {
        return;
      }

      try {
        System.out.println("Opening..");
        // A true return means the MIDlet must exit before the platform handles the request, so it
        // destroys itself. On false it keeps running.
        if (this.midlet.platformRequest(this.adInfo.adUrl)) {
          this.midlet.notifyDestroyed();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else if (e.getSource() == null) {
      this.openSignup();
    } else if (selected == this.findPeopleItem) {
      this.findPeopleScreen.showFindPeople();
    } else if (selected == this.chatItem) {
      // Clearing chatGroupId makes a ChatMessageThread polling this controller stop at its next
      // check. The list request then reports back to the controller itself.
      ChatController chat = this.chatScreen;
      chat.chatGroupId = null;
      chat.requestMode = 1;
      chat.app.showWaitDialog();
      chat.requester.fetch("m_chat.php?getlist=1", chat);
    } else if (selected == this.profileItem) {
      this.findPeopleScreen.viewProfile(-1);
    } else if (selected == this.helpItem) {
      AboutController help = this.helpScreen;
      // The help screen is built on first use only
      if (help.form == null) {
        help.form = new Form("Help");
        help.form.setLayout(new FormLayout(FormLayout.Y_AXIS));
        StringItem text = new StringItem();
        text.setEditable(false);
        Style textStyle = new Style();
        textStyle.setBgTransparency(0, false);
        textStyle.setBorder(null);
        text.setStyle(textStyle);
        text.setSelectedStyle(textStyle);
        text.setText("Kinmesh is a new kind of social network based on real-life relations. It lets you socialize with others based on your relation with them.Kinmesh is available on several mobile platforms and provides seamless integrationyour social life across devices and platformsYou can learn more about it at www.kinmesh.example");
        help.adButton = new Button("");
        help.adButton.getStyle().setAlignment(Label.CENTER);
        help.adButton.getStyle().setBorder(null);
        help.adButton.setCommandListener(help);
        Panel banner = new Panel();
        banner.append(help.adButton);
        Panel content = new Panel();
        content.setLayout(new FormLayout(FormLayout.Y_AXIS));
        content.append(text);
        help.form.append(banner);
        help.form.append(content);
        // Back and About belong to the AboutController, which also receives this form's commands.
        help.form.addCommand(help.backCommand, 0);
        help.form.addCommand(help.aboutCommand, 0);
        help.form.setCommandListener(help);
      }
      help.app.showScreen(help.form);
      // The form is pushed onto the app's screen stack after being shown, on every visit,
      // including visits that reuse the cached form.
      help.app.screenStack.push(help.form);
      help.app.trackPage("help_scr");
      // Kept hidden until ProfileFetchThread, started next, has run.
      help.adButton.setVisible(false);
      new ProfileFetchThread(help).start();
    } else if (selected == this.invitePeopleItem) {
      try {
        // Any exception from the invite screen becomes a generic alert.
        this.inviteScreen.showSources();
      } catch (Exception ex) {
        this.uiManager.showAlert("Some error, try again", 0);
      }
    } else if (selected == this.takePhotoItem) {
      try {
        // The camera is refused only when the property is the string false; an absent one tries it.
        String capture = System.getProperty("supports.video.capture");
        if ("false".equals(capture)) {
          this.uiManager.showAlert("Sorry, your phone is not allowing Kinmesh to use camera!", 0);
        } else {
          // The player has to be realized before getControl can return its VideoControl.
          this.player = Manager.createPlayer("capture://video");
          this.player.realize();
          this.videoControl = (VideoControl) this.player
              .getControl("VideoControl");
          Canvas canvas = new VideoCanvas(this.videoControl);
          // Both commands are delivered to commandAction, not onCommand.
          canvas.addCommand(new Command("Capture", Command.OK, 1));
          canvas.addCommand(new Command("Back", Command.BACK, 2));
          canvas.setCommandListener(this);
          // The canvas is shown through LCDUI directly rather than through uiManager, and the
          // player starts only after the canvas is current.
          Display.getDisplay(this.midlet).setCurrent(canvas);
          this.player.start();
          this.uiManager.trackPage("capture_scr");
        }
      } catch (IOException ioe) {
        if (this.player != null) {
          this.player.close();
        }
        this.uiManager.showAlert("Problem in using camera, try again", 0);
      } catch (Exception ex) {
        this.uiManager.showAlert("Sorry, your phone is not allowing Kinmesh to use camera!", 0);
      }

    } else if (selected == this.myLabelsItem) {
      this.socialScreen.loadGroups();
    } else if (selected == this.activitiesItem) {
      this.socialScreen.loadActivities();
    } else if (selected == this.hotDealsItem) {
      this.socialScreen.showOffers();
    } else if (selected == this.myPhotosItem) {
      this.photoScreen.loadAlbums();
    } else if (e.getCommand() != null
                   && e.getCommand().getLabel().equals("Upload")) {
      // Marks the upload as pending before posting, so that onResponse accepts the reply. The
      // result comes back through onResponse or onNetworkError.
      this.uploadState = uploadPendingTag;
      HttpUtil.postBytes(AdController.homeUrl + "m_uploadphoto.php", this.snapshotData,
          true, this);
    } else if (e.getCommand() != null
                   && e.getCommand().getLabel().equals("Cancel")) {
      // Goes home but keeps snapshotData until the next Capture overwrites it.
      this.showHome();
    }
  }

  /**
   * Handles the capture canvas. A null format asks MMAPI for the default snapshot encoding. The
   * player is closed after the snapshot, when it fails and on Back, and the upload form sends its
   * commands back to onCommand.
   */
  public final void commandAction(Command command, Displayable displayable) {
    if (command.getLabel().equals("Capture")) {
      try {
        // The snapshot has to be taken before close, since the VideoControl belongs to the running
        // player.
        this.snapshotData = this.videoControl.getSnapshot(null);
        this.player.close();
        Form uploadForm = new Form();
        uploadForm.setTitle("Upload Photo");
        uploadForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
        uploadForm.append(new Label("Upload photo to Kinmesh"));
        MenuItem uploadCommand = new MenuItem("Upload");
        uploadForm.addCommand(uploadCommand, 0);
        MenuItem cancelCommand = new MenuItem("Cancel");
        uploadForm.addCommand(cancelCommand, 0);
        uploadForm.setCommandListener(this);
        this.uiManager.showScreen(uploadForm);
        this.uiManager.trackPage("upload_scr");
      } catch (Exception ex) {
        this.player.close();
        this.uiManager.showAlert("Error in taking the photo, try again",
            0);
      }
    } else if (command.getLabel().equals("Back")) {
      // Releases the camera before uiManager returns to the previous screen.
      this.player.close();
      this.uiManager.goBack();
    }

  }
}
