/*
 * Runs the photo features: the album list, album view with thumbnails, camera capture and upload,
 * and sharing a photo with people or labels. Every server call first sets requestMode to one of
 * the MODE_ constants, and onResponse branches on it to build the next form. Shared fields link
 * the steps. snapshotBytes flows from the camera's Capture command to Upload. sharedItemId is set
 * by an upload or by opening a photo and is used when sharing. checkItems, filled by the people or
 * labels form, is read by shareSelected. Camera commands arrive through commandAction, and all
 * other screens through onCommand.
 */
package core;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import unnamed.AdController;
import unnamed.BorderLayout;
import unnamed.Button;
import unnamed.CheckBox;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Form;
import unnamed.Frame;
import unnamed.FormLayout;
import unnamed.GridLayout;
import unnamed.HttpUtil;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.ResponseListener;
import unnamed.StringQuad;
import unnamed.XmlDocument;
import unnamed.XmlNode;

public final class PhotoController implements CommandListener2,ResponseListener,CommandListener {
	AdController app;	
	private ListFetcher requester;
	/**
	 * -1 before any request. It keeps the last mode set, so any reply is handled as that mode.
	 */
	private int requestMode=-1;
	/**
	 * Request kinds tested in onResponse; MODE_PEOPLE and MODE_GROUPS share one branch there.
	 */
	private static int MODE_ALBUMS=1;
	private static int MODE_UPLOAD=2;
	private static int MODE_PEOPLE=3;
	private static int MODE_GROUPS=4;
	private static int MODE_SHARE=5;
	private static int MODE_ALBUM_VIEW=6;
	
	private XmlDocument parsedResponse;
	/**
	 * Maps a thumbnail button's hashCode to its packed "thumb pid" string; rebuilt on every album
	 * view.
	 */
	private Hashtable photoInfo;
	/** The Player for the camera. */
	private Player player;
	/** The VideoControl for the camera. */
	private VideoControl videoControl;
	/**
	 * Image bytes from the last Capture; the Upload command posts them unchanged.
	 */
	private byte[] snapshotBytes=null;
	/**
	 * One MenuItem, made in the constructor, is added to every form; "Back" is also matched by
	 * label in both listeners.
	 */
	private MenuItem backCommand;
	private MenuItem addPhotoCommand;
	private MenuItem shareCommand;
	private MenuItem openCommand;
	/**
	 * Check boxes of the last people or labels form, in display order; shareSelected reads their
	 * checked state.
	 */
	private Vector checkItems;
	
	private Button myPeopleItem;
	private Button myLabelsItem;
	
	private Form shareForm;
	private Form labelsForm;
	/**
	 * Id of the photo to share. It is set from an upload reply's "pid" or when a thumbnail is
	 * opened.
	 */
	private String sharedItemId;
	
	Button albumsAdButton;
	Form albumsForm;
	
	StringQuad adLink;
	

    public final void onResponse(String response)
    {
    	app.hideWaitDialog();
    	if (requestMode==MODE_ALBUMS)
    	{
    		// The reply is parsed with "aid", "name" and "size" as the field names.
    		requester.parseList(response, "aid", "name", "size",false);
    		
    		// A null list after parsing means no list could be built from the reply.
    		if (requester.list==null)
    		{
    			app.showAlert("Unable to show the list, try again", 0);
    			return; 
    		}
    		
    		albumsForm=new Form();
    		albumsForm.setTitle("My Photo Albums");
    		albumsForm.setCheckable(false);
    		
    		// Empty, unfocusable button used as the ad slot; onCommand opens adLink when it is
    		// clicked.
    		albumsAdButton=new Button("");
            albumsAdButton.getStyle().setAlignment(Label.CENTER);
            albumsAdButton.getStyle().setBorder(null);
    		albumsAdButton.setCommandListener(this);
    		albumsAdButton.setFocusable(false);
	        
    		Panel listPanel=new Panel();
    		listPanel.append(albumsAdButton);
    		
			Panel headerPanel=new Panel();
			headerPanel.setLayout(new BorderLayout());
			headerPanel.add("North", requester.list);
			
			// A new Open item is made for each list. onCommand compares by identity, so only the
			// item of the latest album form matches.
			openCommand=new MenuItem("Open");
			
			albumsForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			albumsForm.append(listPanel);
			albumsForm.append(headerPanel);
			
			albumsForm.addCommand(openCommand, 0);
			albumsForm.addCommand(backCommand, 0);
			albumsForm.setCommandListener(this);
			
			
			app.showScreen(albumsForm);
			app.trackPage("albums_scr");
			albumsAdButton.setFocusable(false);
			
			(new ListImageLoader(this)).start();
    	}
    	else if (requestMode==MODE_UPLOAD)
    	{
    		if (response==null)
    			app.showAlert("Unable to upload the photo, try again", 0);
    		else
    		{
    			parsedResponse=XmlDocument.parse(response);
        		
        		// kept for Share This on the uploaded photo
        		sharedItemId=parsedResponse.getValue("pid");
        		
        		Frame photoFrame=null;
        		
        		// The thumb value is treated as a path under homeUrl.
        		String thumbUrl=parsedResponse.getValue("thumb");
        		Form uploadPhotoForm=new Form();
    			uploadPhotoForm.setTitle("Share Photo");
    			
    			uploadPhotoForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
    			
    			// If the thumbnail cannot be fetched, the form is still shown, only without the
    			// picture.
    			if ((photoFrame=HttpUtil.fetchImage(AdController.homeUrl+thumbUrl))!=null)
    			{
    				Label photoLabel=new Label(photoFrame);
    				photoLabel.setAlignment(Label.CENTER);
    				
    				uploadPhotoForm.append(photoLabel);    				
    			}
    			
    			// "Share This" and "Add Another Photo" are routed in onCommand by their label
    			// text, so renaming them changes which branch handles them.
    			MenuItem shareThisCommand=new MenuItem("Share This");
    			uploadPhotoForm.addCommand(shareThisCommand, 0);
    			MenuItem addAnotherCommand=new MenuItem("Add Another Photo");
    			uploadPhotoForm.addCommand(addAnotherCommand, 0);
    			uploadPhotoForm.addCommand(backCommand, 0);
    			
    			uploadPhotoForm.setCommandListener(this);
    			
    			app.showScreen(uploadPhotoForm);
    			app.trackPage("upload_photo_scr");
    		}
    	}
    	else if (requestMode==MODE_GROUPS || requestMode==MODE_PEOPLE)
    	{
    		// A reply containing "<err>" is treated the same as no reply.
    		if (response==null || response.indexOf("<err>")!=-1)
    		{
    			app.showAlert("Unable to fetch contacts, try again", 0);
    			return;
    		}
    		
        	String uid=null;
    		String name=null;
    		
			parsedResponse=XmlDocument.parse(response);
    		CheckBox checkBox;
    		
    		checkItems=new Vector();
    		
    		XmlNode temp;
    		
    		(new StringBuffer()).append(parsedResponse.nodes.size()).append(" nodes available").toString();
    		
			labelsForm=new Form();
			labelsForm.setTitle(requestMode==MODE_GROUPS ? "Choose Labels" :"Choose People");
			labelsForm.setCheckable(true);

			labelsForm.setLayout(new FormLayout(FormLayout.Y_AXIS));

    		// Walks a flat node list and pairs an id node ("uid" for people, "gid" for groups)
    		// with a "name" node. For example, nodes uid=7, name=Ann, uid=9, name=Bo give boxes
    		// "Ann" (7) and "Bo" (9). Both values are reset after each box, and a repeated name
    		// before its id overwrites the earlier one.
    		for (int j=0;j<parsedResponse.nodes.size();j++)
    		{    			                        	
                temp=(XmlNode)parsedResponse.nodes.elementAt(j);
                
                if ((requestMode==MODE_PEOPLE) && temp.getName().trim().equals("uid"))
                	uid=temp.getValue();
                else if ((requestMode==MODE_GROUPS) && temp.getName().trim().equals("gid"))
                	uid=temp.getValue();
                else if (temp.getName().trim().equals("name"))
                	name=temp.getValue();
                
                if (uid!=null && name!=null)
                {
                	checkBox=new CheckBox(name);
                	
             		checkBox.setValue(uid);
             		// Every box starts checked, so choosing Share without changes sends all listed
             		// ids.
             		checkBox.setChecked(true);
         			
         			labelsForm.append(checkBox);
         			
         			checkItems.addElement(checkBox);
        			
        			uid=null;
                	name=null;            		
                }
    		}
    		
    		shareCommand=new MenuItem("Share");
			labelsForm.addCommand(shareCommand, 0);
			labelsForm.addCommand(backCommand, 0);
    		
    		labelsForm.setCommandListener(this);
    		
    		app.showScreen(labelsForm);
    		app.trackPage(requestMode==MODE_GROUPS ? "share_labels_scr" : "share_ppl_scr");
    	}
    	else if (requestMode==MODE_SHARE)
    	{
    		// Success requires "<msg>ok" somewhere in the reply; anything else, including null,
    		// shows the failure alert.
    		if (response==null || response.indexOf("<msg>ok")==-1)
        		app.showAlert("Unable to share currently, try again later", 0);
    		else
    			app.showAlert("Shared", 0);
    	}
    	else if (requestMode==MODE_ALBUM_VIEW)
    	{
    		if (response==null)
        		app.showAlert("Unable to show details, try again", 0);
    		else
    		{
    			// Only this branch trims the reply before parsing.
    			parsedResponse=XmlDocument.parse(response.trim());
        		
            	String pid=null;
        		String thumb=null;
        		
        		// Cleared so that buttons from a previously viewed album no longer find an entry.
        		if (photoInfo!=null)
        			photoInfo.clear();
        		else    			
        			photoInfo=new Hashtable();
        		
        		Form viewAlbumForm=new Form("Photos");        		
        		viewAlbumForm.setLayout(new GridLayout());
        		
        		XmlNode temp;
        		        		
        		// Pairs "pid" and "thumb" nodes in either order. Node names are compared without
        		// trimming here, and both checks run on every node.
        		for (int j=0;j<parsedResponse.nodes.size();j++)
        		{        			                        	
                    temp=(XmlNode)parsedResponse.nodes.elementAt(j);
                    
                    if (temp.getName().equals("pid"))
                    	pid=temp.getValue();
                    
                    if (temp.getName().equals("thumb"))
                    	thumb=temp.getValue();
                    
                    if (pid!=null && thumb!=null)
                    {
                    	Frame photoFrame=null;
                    	try
                    	{
                    		// A thumb containing "http:" is used as given; otherwise homeUrl is
                    		// prefixed, so "t/5.jpg" becomes homeUrl+"t/5.jpg".
                    		String temp2=thumb.indexOf("http:")!=-1 ? thumb : (AdController.homeUrl+thumb);
                    		
                    		if ((photoFrame=HttpUtil.fetchImage(temp2))!=null)
                    		{
                    			// Thumbnails are shrunk to 48 by 48 pixels for the grid.
                    			photoFrame=photoFrame.scale(48, 48);
                 		
                    			Button photoItem=new Button(photoFrame);
                    			photoItem.setCommandListener(this);
                    			photoItem.setName("viewphoto");
                    			viewAlbumForm.append(photoItem);
                    			// Keyed by the button's hashCode. The value packs "thumb pid"
                    			// separated by one space, which the Button branch of onCommand
                    			// splits apart again. Only photos whose image loaded get an entry.
                    			photoInfo.put(new Integer(photoItem.hashCode()),thumb+" "+pid);
                    		}
                    	}
                    	catch (Exception e){}
                    	
            			// Reset even when the fetch failed or threw, so a photo that fails is
            			// skipped and the next pair starts fresh.
            			pid=null;
            			thumb=null;            		
                    }
        		}
        		
        		addPhotoCommand=new MenuItem("Add Photo");
        		viewAlbumForm.addCommand(addPhotoCommand, 0);
        		viewAlbumForm.addCommand(backCommand, 0);
        		
        		viewAlbumForm.setCommandListener(this);
        		
        		app.showScreen(viewAlbumForm);
        		app.trackPage("photo_scr");
    		}
    	}
    }
    
    public final void onNetworkError()
    {
    	app.hideWaitDialog();
    	app.showAlert("Network error", 0);
    }
    
    /**
     * backCommand is created once here so that every form shares the same item.
     */
    public PhotoController(AdController app)
    {
    	this.app=app;
    	this.requester=new ListFetcher(app);
    	this.backCommand=new MenuItem("Back");
    }
    
    /**
     * Entry point for the photo section; the mode is set before the fetch so that the reply builds
     * the album list.
     */
    public final void loadAlbums()
    {
    	requestMode=MODE_ALBUMS;    	
    	app.showWaitDialog();
    	
    	requester.fetch("m_albums.php", this);
    }
    
    /**
     * Listener for the camera canvas only, whose commands are matched by label. "Capture" takes
     * the picture and shows the upload prompt; "Back" releases the camera and returns.
     */
    public final void commandAction(Command com, Displayable d) 
	{

		if (com.getLabel().equals("Capture")) 
		{			
			try
			{
			// Take and save a snapshot
			  snapshotBytes = videoControl.getSnapshot(null);
			  
			  // The player is closed right after the snapshot and also in the catch, so the camera
			  // is released whether or not the capture worked.
			  player.close();
			  
			  Form confirmForm=new Form();
			  confirmForm.setTitle("Upload Photo");
			  confirmForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			  
			  Label label=new Label("Upload the photo to Lumora to save");
			  confirmForm.append(label);

			  MenuItem uploadCommand=new MenuItem("Upload");
			  confirmForm.addCommand(uploadCommand, 0);
			  
			  MenuItem cancelCommand=new MenuItem("Cancel");
			  confirmForm.addCommand(cancelCommand, 0);
			  
			  confirmForm.setCommandListener(this);
			  
			  // Upload and Cancel on this form go to onCommand. Upload posts snapshotBytes, and
			  // Cancel reopens the camera.
			  app.showScreen(confirmForm);
			  
			} catch (Exception ex) 
			{
				player.close();
				app.showAlert("Error in taking the photo, try again", 0);
			}
		
		} 
		
		else if (com.getLabel().equals("Back")) 
		{		
			player.close();
			app.goBack();		
		}
		
	}
    
    /**
     * Branch order matters. The share, ad, people and labels buttons are tested by source before
     * the general Button branch, which would otherwise treat them as thumbnails and fail the
     * photoInfo lookup.
     */
    public final void onCommand(CommandEvent e)
    {   
    	if ((e.getCommand()!=null) && (e.getCommand().getLabel().equals("Share This")))
    	{
    		// Built once and reused; later requests only push and show the existing form.
    		if (shareForm==null)
    		{
    			shareForm=new Form();
    			shareForm.setTitle("Share with...");
    			shareForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
    			myPeopleItem=new Button("My People");
    			myPeopleItem.setCommandListener(this);
    			shareForm.append(myPeopleItem);
    			myLabelsItem=new Button("My Labels");
    			myLabelsItem.setCommandListener(this);
    			shareForm.append(myLabelsItem);    			
    			shareForm.addCommand(new MenuItem(""), 0);
    			shareForm.addCommand(backCommand, 0);
    			shareForm.setCommandListener(this);
    		}
    		
    		app.screenStack.push(shareForm);
        	app.showScreen(shareForm);
        	app.trackPage("photo_share_scr");
    		
    	}

    	
    	else if (e.getSource()==albumsAdButton)
		{
    		System.out.println("ad clicked");
			if (adLink==null)
				return;
			try
			{
				System.out.println("Opening..");
				if (app.controller.midlet.platformRequest(adLink.adUrl))
					app.controller.midlet.notifyDestroyed();
			}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
		}
    	
    	else if (e.getSource()==myPeopleItem)
    	{
    		// The mode is set before the fetch so that the reply builds the "Choose People" form.
    		requestMode=MODE_PEOPLE;
    		
    		app.showWaitDialog();
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_people.php", true,this);
    	}
    	else if (e.getSource()==myLabelsItem)
    	{
    		requestMode=MODE_GROUPS;
    		
    		app.showWaitDialog();
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_groups.php", true,this);
    	}
    	else if ((e.getCommand()!=null) && ((e.getCommand()==addPhotoCommand) || (e.getCommand().getLabel().equals("Cancel")) || (e.getCommand().getLabel().equals("Add Another Photo"))))
    	{
    		// Three commands open the camera: Add Photo on an album, Cancel on the upload prompt,
    		// and Add Another Photo after an upload.
    		try
    		{
    			// Only an explicit "false" blocks the camera; if the property is absent (null),
    			// the camera is still tried.
    			String noCapture=System.getProperty("supports.video.capture");
    			if ("false".equals(noCapture))
    			{
    				app.showAlert("Sorry, your phone is not allowing Lumora to use camera!", 0);
    			}
    			else
    			{
    				player=Manager.createPlayer("capture://video");
        		    player.realize();

        		    // Grab the video control and hand it to the camera canvas.
        		    videoControl = (VideoControl)
        		    player.getControl("VideoControl");
        		    
        		    // The canvas is shown through the LCDUI Display directly rather than
        		    // app.showScreen, and its commands go to commandAction.
        		    VideoCanvas videoCanvas=new VideoCanvas(videoControl);

        		    Command c1 = new Command("Capture", Command.OK, 1);
        		    videoCanvas.addCommand(c1);
        		    
    				Command c2 = new Command("Back", Command.BACK, 2);
        		    videoCanvas.addCommand(c2);
        		    videoCanvas.setCommandListener(this);
        		    Display.getDisplay(app.controller.midlet).setCurrent(videoCanvas);
        		    player.start();        		    
        		    
        		    app.trackPage("capture_scr");
    			}    			
    		}
    		catch (Exception ex) 
			{
				app.showAlert("Problem in using camera, try again", 0);
			}    		
    	}
    	else if ((e.getCommand()!=null) && (e.getCommand().getLabel().equals("Upload")))
    	{
    		requestMode=MODE_UPLOAD;    		    		
    		
    		app.showWaitDialog();    			    		
    		
    		// Posts the bytes kept by the last Capture.
    		HttpUtil.postBytes(AdController.homeUrl+"m_uploadphoto.php", snapshotBytes, true, this);
    	}
    	else if (e.getSource() instanceof Button)
    	{
    		// Any other Button is taken to be an album thumbnail and is looked up by its hashCode.
    		Button source=(Button)e.getSource();
    				
    		String urlValue=(String)photoInfo.get(new Integer(source.hashCode()));
    		if (urlValue==null)
    		{
    			app.showAlert("Unable to show this photo, try again", 0);
    			return;
    		}
    		
    		// The host check runs on the packed string before the split. "t/5.jpg 42" becomes
    		// homeUrl+"t/5.jpg 42" and is then split at the first space into the URL and the id
    		// "42".
    		urlValue=urlValue.indexOf("http:")!=-1 ? urlValue : (AdController.homeUrl+urlValue);
    		
    		int sep=urlValue.indexOf(" ");
    		if (sep==-1)
    		{
    			app.showAlert("Unable to show this photo, try again", 0);
    			return;
    		}    		    		

    		// The substring starts at the space itself, and trim removes it.
    		sharedItemId=urlValue.substring(sep, urlValue.length()).trim();
    		
    		urlValue=urlValue.substring(0, sep);
    		(new StringBuffer()).append("KEPT ITEMID FOR SHARING AS:").append(sharedItemId).toString();
    		
    		Frame photoFrame=null;
    		// The same thumb URL is fetched again, and this time it is shown unscaled.
    		if ((photoFrame=HttpUtil.fetchImage(urlValue))!=null)
    		{
    			Form viewPhotoForm=new Form();
    			viewPhotoForm.setTitle("");
    			
    			viewPhotoForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
    			Label photoLabel=new Label(photoFrame);
    			photoLabel.setAlignment(Label.CENTER);
    			viewPhotoForm.append(photoLabel);    				
    			viewPhotoForm.setCommandListener(this);
    			
    			MenuItem shareThisCommand=new MenuItem("Share This");
    			viewPhotoForm.addCommand(shareThisCommand, 0);
    			viewPhotoForm.addCommand(backCommand, 0);
                
            	app.showScreen(viewPhotoForm);
            	app.screenStack.push(viewPhotoForm);
            	app.trackPage("view_photo_scr");
    		}  
    		else
    			app.showAlert("Unable to show this photo, try again", 0);  		

    	}
    	else if ((e.getCommand()!=null) && (e.getCommand()==shareCommand))
    	{
    		shareSelected();
    	}
    	else if ((e.getCommand()!=null) && (e.getCommand()==openCommand))
    	{
    		// Null when no album is selected, and then nothing is requested.
    		String albumId=requester.getSelectedId();
    		if (albumId==null)
    			return;
    		
    		requestMode=MODE_ALBUM_VIEW;
    		
    		app.showWaitDialog();
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_viewalbum.php?aid="+albumId,true,this);
    	}
    	else if ((e.getCommand()!=null) && (e.getCommand().getLabel().equals("Back")))
    	{   		   		
    		// Matched by label, so it also covers the shared backCommand on every form.
    		app.goBack();
    	}
    	
    	
    }
    
    /**
     * Joins the ids of checked boxes with "-", so 3, 8 and 12 give "3-8-12", and sends them with
     * the item id kept from the last viewed photo. Any checked box without an id aborts the whole
     * share with an alert.
     */
    private void shareSelected()
    {
    	// Stays null when no box is checked, which leads to the failure alert below.
    	String idList=null;
    	CheckBox checkBox=null;
		for (int i=0;i<checkItems.size();i++)
		{
		   checkBox=(CheckBox)checkItems.elementAt(i);
		   if (checkBox.isChecked())
		   {		
			   String groupId=checkBox.getValue();
			   if (groupId==null)
			   {
				   app.showAlert("Unable to share currently, try again later", 4000);
				   return;
			   }
			   
			   if (idList==null)
				   idList=groupId;
			   else
				   idList=idList+"-"+groupId;
		   }	
		}
		(new StringBuffer()).append("idlist is:").append(idList).toString();
		if (idList!=null)
		{
			// At this point requestMode still holds the people or groups mode of the form's reply,
			// so it must be read before it is replaced with MODE_SHARE.
			String shareType=requestMode==MODE_GROUPS ? "mygroups" : "mypeople";
			String typeParam="";
			(new StringBuffer()).append("sharing type:").append(shareType).toString();
			
			if (shareType.equals("mygroups"))
				typeParam="gids=";
			else if (shareType.equals("mypeople"))
				typeParam="uidList=";
			
			String suffix=typeParam+idList;
			
			requestMode=MODE_SHARE;    			    		
    		
    		app.showWaitDialog();
    		// Groups with ids 3 and 8 give "...itemtype=1&itemid=" + sharedItemId +
    		// "&mygroups=1&gids=3-8".
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_sharemanager.php?itemtype=1&itemid="+sharedItemId+"&" +shareType +"=1&"+suffix, true, this);				
		}
		else
			app.showAlert("Unable to share currently, try again later", 0);
    	
    }
}
