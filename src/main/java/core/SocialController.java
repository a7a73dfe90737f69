/*
 * Drives the social screens for an AdController as a small request and response state machine.
 * Each action stores a state constant, shows the wait dialog and sends a request, and onResponse
 * branches on that stored state to build the labels, activities, label feed or comment screen, or
 * to report a post result. Open on a label keeps its id in groupId and loads its feed. View on a
 * feed entry keeps statusId and loads its comments, and Comment and Share Update post text for
 * those ids. A cached Hot Deals form lists offer buttons that open their entry's URL.
 */
package core;

import java.util.Vector;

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

public final class SocialController implements CommandListener2, ResponseListener
{
    /**
     * Codes for the reply now awaited; onResponse compares state against them, so each must differ
     * from the others and from the starting value -1.
     */
    private static int STATE_GROUPS = 1;
    private static int STATE_ACTIVITIES = 2;
    private static int STATE_COMMENT = 3;
    private static int STATE_POST_COMMENT = 4;
    private static int STATE_POST_UPDATE = 5;
    private static int STATE_LABEL_FEED = 6;

    AdController app;
    private ListFetcher listLoader;
    private MenuItem openCommand;
    private MenuItem backCommand;
    /**
     * adButton and adEntry serve the single ad slot on the Labels and Activities screens;
     * onCommand opens adEntry.adUrl when an event comes from adButton.
     */
    Button adButton;
    StringQuad adEntry;

    /**
     * Stays at -1 until a load or command sets a code, so a reply arriving before that only hides
     * the wait dialog.
     */
    private int state = -1;
    Form labelsForm;
    Form activitiesForm;
    Form offersForm;

    private String groupId;
    private String statusId;
    private MenuItem viewMoreCommand;
    Vector adButtons;
    Vector adEntries;

    public SocialController(AdController m)
    {
        app = m;
        // One ListFetcher serves every list request: each branch of onResponse parses into it and
        // then reads its list, and the View and Open commands read the selected id from it.
        listLoader = new ListFetcher(m);
        openCommand = new MenuItem("Open");
        backCommand = new MenuItem("Back");
    }

    /**
     * The wait dialog is hidden first so that it goes away in every branch, including a failed
     * parse or a state that matches no branch.
     */
    public final void onResponse(String data)
    {
        app.hideWaitDialog();
        if (state == STATE_GROUPS)
        {
            // A null list after parsing means the reply could not be turned into a list. Each
            // list branch checks this and shows an alert before building a form.
            listLoader.parseList(data, "gid", "name", "size", false);
            if (listLoader.list == null)
            {
                app.showAlert("Unable to show the list, try again", 0);
                return;
            }

            labelsForm = new Form();
            labelsForm.setTitle("My Labels");
            labelsForm.setScrollable(false);

            // A fresh ad button is made for every Labels screen. onCommand compares the event
            // source with the current adButton, so only the newest button is recognised.
            adButton = new Button("");
            adButton.getStyle().setAlignment(Label.CENTER);
            adButton.getStyle().setBorder(null);
            adButton.setCommandListener(this);
            
            Panel adPanel = new Panel();
            adPanel.append(adButton);

            Panel listPanel = new Panel();
            listPanel.setLayout(new BorderLayout());
            
            // The labels list is shown even when it is empty; only the activities screen swaps in
            // a placeholder.
            listPanel.add("North", listLoader.list);
            labelsForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
            labelsForm.append(adPanel);
            labelsForm.append(listPanel);

            labelsForm.addCommand(openCommand, 0);
            labelsForm.addCommand(backCommand, 0);
            labelsForm.setCommandListener(this);
            app.showScreen(labelsForm);
            app.trackPage("labels_scr");

            // The ad button starts disabled, and the thread started next receives this controller.
            adButton.setEnabled(false);
            new ItemRefreshThread(this).start();
        }
        else if (state == STATE_ACTIVITIES)
        {
            listLoader.parseList(data, "actid", "act", "tstamp", false);
            if (listLoader.list == null)
            {
                app.showAlert("Unable to show the list, try again", 0);
                return;
            }

            activitiesForm = new Form();
            activitiesForm.setTitle("Activities");
            activitiesForm.setScrollable(false);

            adButton = new Button("");
            adButton.getStyle().setAlignment(Label.CENTER);
            adButton.getStyle().setBorder(null);
            adButton.setCommandListener(this);

            Panel adPanel = new Panel();
            adPanel.append(adButton);

            Panel listPanel = new Panel();
            listPanel.setLayout(new BorderLayout());
            
            // With zero parsed entries, a "No recent activity" label takes the list's place.
            if (listLoader.list.count() == 0)
            {
                listPanel.add("North", new Label("No recent activity"));
            }
            else
            {
                listPanel.add("North", listLoader.list);
            }

            // A blank command is added beside Back, as on the About screen.
            activitiesForm.addCommand(new MenuItem(""), 0);
            activitiesForm.addCommand(backCommand, 0);
            activitiesForm.setCommandListener(this);
            activitiesForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
            activitiesForm.append(adPanel);
            activitiesForm.append(listPanel);
            app.showScreen(activitiesForm);
            app.trackPage("activities_scr");

            adButton.setEnabled(false);
            new ItemFetchThread(this).start();
        }
        else if (state == STATE_COMMENT)
        {
            // Comments are parsed with no third field key, unlike the other lists.
            listLoader.parseList(data, "cid", "ctext", null, false);
            if (listLoader.list == null)
            {
                app.showAlert("Unable to show the list, try again", 0);
                return;
            }

            Form myForm = new Form();
            myForm.setTitle("Comment");
            myForm.setScrollable(false);
            myForm.setLayout(new BorderLayout());
            myForm.add("North", listLoader.list);

            myForm.addCommand(new MenuItem("Comment"), 0);
            myForm.addCommand(backCommand, 0);
            myForm.setCommandListener(this);

            app.showScreen(myForm);
            app.trackPage("view_status_scr");
        }
        else if (state == STATE_POST_COMMENT)
        {
            // Success is detected by the substring "<msg>ok" anywhere in the reply:
            // "<r><msg>ok</msg></r>" succeeds, while "<msg>fail" or a null reply shows the retry
            // alert.
            if (data != null && data.indexOf("<msg>ok") != -1)
            {
                app.showAlert("Comment posted, refresh the screen to view", 0);
                // The screen stack is emptied only on success; after a failure it is kept as it
                // was.
                app.screenStack.removeAllElements();
            }
            else
            {
                app.showAlert("Unable to post your comment, try again", 0);
            }
        }
        else if (state == STATE_POST_UPDATE)
        {
            if (data != null && data.indexOf("<msg>ok") != -1)
            {
                app.showAlert("Update is posted, refresh the screen to view", 0);
                app.screenStack.removeAllElements();
            }
            else
            {
                app.showAlert("Unable to post your update, try again", 0);
            }
        }
        else if (state == STATE_LABEL_FEED)
        {
            listLoader.parseList(data, "sid", "stext", "uname", false);
            if (listLoader.list == null)
            {
                app.showAlert("Unable to show the list, try again", 0);
                return;
            }

            Form myForm = new Form();
            myForm.setTitle("Label Feed");
            myForm.setScrollable(false);
            myForm.setLayout(new BorderLayout());
            myForm.add("North", listLoader.list);

            myForm.addCommand(new MenuItem("View"), 0);
            myForm.addCommand(new MenuItem("Share Update"), 0);
            myForm.addCommand(backCommand, 0);
            myForm.setCommandListener(this);
            app.showScreen(myForm);
            app.trackPage("label_feed_scr");
        }
    }

    /**
     * State keeps its value, and every load and post sets it again before sending, so the next
     * reply is still routed by its own request.
     */
    public final void onNetworkError()
    {
        app.hideWaitDialog();
        app.showAlert("Network error", 0);
    }

    /**
     * Both loaders set the state before sending, so the reply is routed to the matching branch of
     * onResponse.
     */
    public final void loadGroups() 
    {
        state = STATE_GROUPS;
        app.showWaitDialog();
        listLoader.fetch("m_groups.php", this);
    }

    public final void loadActivities() 
    {
        state = STATE_ACTIVITIES;
        app.showWaitDialog();
        listLoader.fetch("m_activities.php", this);
    }

    /**
     * The Hot Deals form is built once and cached in offersForm. Only that first call shows the
     * wait dialog and starts a batch load; later calls reshow the same form with whatever offers
     * it already holds.
     */
    public final void showOffers() 
    {
        if (offersForm == null)
        {
            app.showWaitDialog();
            offersForm = new Form();
            offersForm.setTitle("Hot Deals");
            offersForm.setScrollable(true);
            offersForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
            offersForm.addCommand(backCommand, 0);

            // viewMoreCommand is created together with the form, on the first call only.
            viewMoreCommand = new MenuItem("View More");
            offersForm.addCommand(viewMoreCommand, 0);
            offersForm.setCommandListener(this);
            app.showScreen(offersForm);
            startOffersLoader();
        }
        else
        {
            app.showScreen(offersForm);
        }
        app.trackPage("offers_scr");
    }

    /**
     * Each load runs on its own BatchFetchThread, which is given this controller.
     */
    private void startOffersLoader()
    {
        new BatchFetchThread(this).start();
    }

    /**
     * Returns the position of the component in adButtons by identity, or -1 when there are no ads
     * or no match. The same index is used in adEntries.
     */
    private int indexOfAd(Object adComp)
    {
        if (adButtons == null)
        {
            return -1;
        }

        for(int i = 0; i < adButtons.size(); i++)
        {
            if (adComp == adButtons.elementAt(i))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Branches are tried in order and the first match wins: the "View" label, the single ad
     * button, View More, any offer button, then the "Comment", "Share Update", Open and "Back"
     * commands. Labels are compared as text, so any command carrying one of those labels is
     * handled the same way.
     */
    public final void onCommand(CommandEvent ce)
    {
        if (ce.getCommand() != null && ce.getCommand().getLabel().equals("View"))
        {
            // The selected feed entry's id becomes statusId, which the Comment post sends later.
            String id = listLoader.getSelectedId();
            if (id == null)
            {
                app.showAlert("Unable to show this social update, try again", 0);
                return;
            }
            statusId = id;
            state = SocialController.STATE_COMMENT;
            app.showWaitDialog();
            // The id is appended without encoding; for example, id 42 requests
            // "m_groups.php?sid=42", and the reply is handled as STATE_COMMENT.
            listLoader.fetch("m_groups.php?" + "sid" + "=" + id, this);
        }
        else if (ce.getSource() == adButton)
        {
            System.out.println("ad clicked");
            if (this.adEntry == null)
            {
                return;
            }
            try
            {
                System.out.println("Opening..");
                if (app.controller.midlet.platformRequest(adEntry.adUrl))
                {
                    app.controller.midlet.notifyDestroyed();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (ce.getCommand() == viewMoreCommand)
        {
           // Every offer button is removed from the form before the next batch is loaded, with a
           // refresh after each removal; adButtons itself is not cleared here.
           if (adButtons != null)
            {
                for(int i = 0; i < adButtons.size(); i++)
                {
                    offersForm.removeItem((Button)adButtons.elementAt(i));
                    offersForm.refresh();
                }
            }
            startOffersLoader();
        }
        else if (indexOfAd(ce.getSource()) > -1)
        {
            System.out.println("ad clicked");
            try
            {
                // The index is looked up a second time here. It matches the test above only while
                // adButtons is unchanged.
                StringQuad adEntry = (StringQuad)adEntries.elementAt(indexOfAd(ce.getSource()));
                // A null entry or URL only prints a message. When platformRequest returns true,
                // the application ends through notifyDestroyed.
                if (adEntry != null && adEntry.adUrl != null)
                {
                    System.out.println("Opening..");
                    if (app.controller.midlet.platformRequest(adEntry.adUrl))
                    {
                        app.controller.midlet.notifyDestroyed();
                    }
                }
                else
                {
                    System.out.println("WTF");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (ce.getCommand() != null && ce.getCommand().getLabel().equals("Comment"))
        {
            app.showConfirm("Write Comment");
            // The text is read from app.inputBox right after showConfirm returns. Null, empty or
            // whitespace-only text such as "  " sends nothing and leaves the state unchanged.
            String text = app.inputBox.getText();
            if (text == null || text.trim().equals(""))
                return;
            
            state = STATE_POST_COMMENT;
            app.showWaitDialog();
            // The comment text goes through urlEncode but the ids do not; with groupId 7 and
            // statusId 42 the body is "comment=" plus the encoded text plus "&gid=7&sid=42",
            // posted to m_groups.php under homeUrl.
            HttpUtil.postString(AdController.homeUrl + "m_groups.php", "comment=" + HttpUtil.urlEncode(text) + "&gid=" + groupId + "&sid=" + statusId, true, this);
        }
        else if (ce.getCommand() != null && ce.getCommand().getLabel().equals("Share Update"))
        {
            app.showConfirm("Share an Update");
            String text = app.inputBox.getText();
            if (text == null || text.trim().equals(""))
                return;

            state = STATE_POST_UPDATE;
            app.showWaitDialog();
            // An update belongs to the open label only, so just groupId is sent.
            HttpUtil.postString(AdController.homeUrl + "m_groups.php", "status=" + HttpUtil.urlEncode(text) + "&gid=" + groupId, true, this);
        }
        else if (ce.getCommand() != null && ce.getCommand() == openCommand)
        {
            // With no selection, the alert is shown and neither state nor groupId changes.
            String id = listLoader.getSelectedId();
            if (id != null)
            {
                state = SocialController.STATE_LABEL_FEED;
                app.showWaitDialog();
                listLoader.fetch("m_groups.php?" + "gid" + "=" + id, this);
                // groupId is stored after the fetch starts, and it is later sent with both
                // comments and updates.
                groupId = id;
            }
            else
            {
                app.showAlert("Unable to open this item, try again1", 0);
            }
        }
        else if (ce.getCommand() != null && ce.getCommand().getLabel().equals("Back"))
        {
            app.goBack();
        }        
    }    
}
