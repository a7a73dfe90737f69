/*
 * Runs the chat flow: showing the list of online people, starting a chat with the selected person,
 * sending messages and leaving. Each outgoing request first sets requestMode, and onResponse
 * branches on it: mode 1 builds the online list form and mode 2 builds the chat form. Mode 3
 * (send) and mode 4 (leave) have no branch, so their replies only close the wait dialog.
 * chatGroupId comes from the start-chat reply and is carried into the send and leave requests.
 * adLink is opened when either ad button is clicked.
 */
package core;

import unnamed.AdController;
import unnamed.BorderLayout;
import unnamed.Button;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Form;
import unnamed.FormLayout;
import unnamed.HttpUtil;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.ResponseListener;
import unnamed.StringQuad;
import unnamed.TextBox;
import unnamed.XmlDocument;

public final class ChatController implements CommandListener2,ResponseListener
{
	AdController app;
	ListFetcher requester;	
	/**
	 * -1 until a request is issued; only 1 and 2 lead to any screen being built in onResponse.
	 */
	int requestMode=-1;
	/**
	 * Taken from the "cgid" element of the start-chat reply. Every send and leave URL carries it,
	 * and leaving resets it to null.
	 */
	String chatGroupId=null;
	private MenuItem startChatCommand;
	private MenuItem backCommand;	
	private MenuItem sendCommand;
	private MenuItem leaveCommand;
	private TextBox messageInput;
	
	XmlDocument parsedResponse;
	
	Button chatHeaderItem;
	Form chatForm;
	StringQuad adLink;
	Panel inputGroup;
	
	Button onlineAdButton;
	Form onlineForm;
	

    public final void onResponse(String response)
    {
    	app.hideWaitDialog();
    	if (requestMode==1)
    	{
    		if (response==null)
    			return;
    		
    		// Parses the reply with "uid" and "name" as the field names; a null list afterwards
    		// means nothing could be shown.
    		requester.parseList(response, "uid", "name", null,false);
    		
    		if (requester.list==null)
    		{
    			app.showAlert("Unable to show the list, try again", 0);
    			return; 
    		}
    		
    		onlineForm=new Form();
    		
    		// Empty, borderless button used as the ad slot; its clicks reach onCommand, which
    		// opens adLink.
    		onlineAdButton=new Button("");
            onlineAdButton.getStyle().setAlignment(Label.CENTER);
            onlineAdButton.getStyle().setBorder(null);
    		onlineAdButton.setCommandListener(this);
	        
    		Panel listPanel=new Panel();
    		listPanel.append(onlineAdButton);
    		
			Panel headerPanel=new Panel();
			onlineForm.setTitle("Online People");
			onlineForm.setCheckable(false);
			onlineForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			headerPanel.setLayout(new BorderLayout());
			headerPanel.add("North", requester.list);
			
			startChatCommand=new MenuItem("Start Chat");
			onlineForm.addCommand(startChatCommand, 0);
			
			backCommand=new MenuItem("Back");
			onlineForm.addCommand(backCommand, 0);
    		
			onlineForm.setCommandListener(this);
			
			onlineForm.append(listPanel);
			onlineForm.append(headerPanel);
			
			app.showScreen(onlineForm);
			app.trackPage("online_list_scr");
			
			onlineAdButton.setFocusable(false);
			
			(new ContactImageLoader(this)).start();
    		
    	}
    	else if (requestMode==2)
    	{
    		// A reply containing "<err>" anywhere counts as a failure, just like no reply.
    		if (response==null || response.indexOf("<err>")!=-1)
    		{
    			app.showAlert("Unable to start the chat, try again", 0);
    			return;
    		}
    		
    		parsedResponse=XmlDocument.parse(response);
    		
    		chatGroupId=parsedResponse.getValue("cgid");    		
    		
    		chatForm=new Form("Chatting...");
    		
    		chatHeaderItem=new Button("");
    		chatHeaderItem.getStyle().setAlignment(Label.CENTER);
            chatHeaderItem.getStyle().setBorder(null);
    		chatHeaderItem.setCommandListener(this);
    		
    		Panel headerPanel=new Panel();
    		headerPanel.append(chatHeaderItem);
    		
    		Panel inputPanel=new Panel();
    		inputPanel.setLayout(new FormLayout(FormLayout.Y_AXIS));
    		
    		inputGroup=new Panel();
    		inputGroup.setLayout(new FormLayout(FormLayout.Y_AXIS));
    		inputGroup.setFilled(true);    		
    		
    		messageInput=new TextBox();
    		messageInput.setLines(0);
    		inputPanel.append(messageInput);
    		inputPanel.append(inputGroup);
    		
	        sendCommand=new MenuItem("Send");
	        leaveCommand=new MenuItem("Leave Chat");
	        
	        chatForm.addCommand(sendCommand, 0);
	        chatForm.addCommand(leaveCommand, 0);
	        chatForm.setCommandListener(this);
	        chatForm.append(headerPanel);
	        chatForm.append(inputPanel);
	        chatForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
			
			app.showScreen(chatForm);
			app.trackPage("chat_scr");
			
			chatHeaderItem.setFocusable(false);
			
			(new GroupImageLoader(this)).start();
			(new ChatMessageThread(this)).start();			
    	}
    }
    
    public final void onNetworkError()
    {
    	app.hideWaitDialog();
    	app.showAlert("Network error", 0);
    }
    
    public ChatController(AdController app)
    {
    	this.app=app;
    	this.requester=new ListFetcher(app);
    }
    
    public final void onCommand(CommandEvent e)
    {
    	
    	// Leave goes through the common wait-dialog helpers, returns to the home screen and clears
    	// chatGroupId. Its reply arrives in mode 4, for which onResponse has no branch.
    	if ((e.getCommand()!=null) && (e.getCommand()==leaveCommand))
    	{
    		requestMode=4;
    		app.showWaitDialog();
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_chat.php?leave=1&cgid="+chatGroupId,false,this);
    		app.hideWaitDialog();
    		app.controller.showHome();
    		chatGroupId=null;
    	}
    	else if ((e.getSource()==onlineAdButton) || (e.getSource()==chatHeaderItem))
		{
    		System.out.println("ad clicked");
			// A click on the ad slot is ignored until adLink has been set.
			if (adLink==null)
				return;
			try
			{
				System.out.println("Opening..");
				// Under MIDP, platformRequest returns true when the MIDlet must exit before the
				// platform can handle the URL, so the app destroys itself in that case.
				if (app.controller.midlet.platformRequest(adLink.adUrl))
					app.controller.midlet.notifyDestroyed();
			}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
		}
    	else if ((e.getCommand()!=null) && (e.getCommand()==sendCommand))
        {
        	String message=messageInput.getText();
        	    		
    		app.showWaitDialog();
    		
    		requestMode=3;
    		
    		// Only the message is URL-encoded; the group id is put into the body as it is.
    		HttpUtil.postString(AdController.homeUrl +"m_chat.php", "cgid="+chatGroupId+"&msg="+HttpUtil.urlEncode(message), false, this);
    		
    		app.hideWaitDialog();
    		
    		// The input is cleared as soon as the post is issued, before any reply comes back.
    		messageInput.setText("");
        }
        else if ((e.getCommand()!=null) && (e.getCommand()==startChatCommand))
        {
        	// Null when nothing is selected, in which case no request is sent and the mode is left
        	// unchanged.
        	String targetUserId=requester.getSelectedId();
        	if (targetUserId==null)
        		return;
        	
        	requestMode=2;
    		
    		app.showWaitDialog();
    		HttpUtil.fetchTextAsync(AdController.homeUrl +"m_chat.php?chatwith=1&targetuid="+targetUserId, true,this);
        }
    	else if ((e.getCommand()!=null) && (e.getCommand().getLabel().equals("Back")))
    		app.goBack();
    }
}
