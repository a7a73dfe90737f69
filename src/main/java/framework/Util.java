package framework;

import com.sun.lwuit.CheckBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import core.MainApp;
import core.MyListRenderer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * This is a utility class that will help in some common tasks that are
 * performed in multiple places, like fetching data from the server, building
 * list forms etc.
 *
 */
public class Util
{	
	/**
	 * print a line of text to the system output
	 * @param content the content of the string
	 */
	public void debug(String content)
	{
		System.out.println(content);
	}
	
	/**
	 * This function will fetch data from a source url. The source should be an XML
	 * document with the expected tag structure. This function will then fill up the XMLParser instance with the parsed data.
	 *  @param url the url of the resource, relative to the base url
	 *  @param nameTag the XML tag that should be used to the name of the object
	 *  @param keyTag the XML tag that should be used to access the indexing key of the object
	 *  @param extraTag the XML tag that should be include in the item name
	 *  @param checkable specifies if the list the return should be checkable or not
	 *  @param app the main instance of the application
	 */	
	public List fetchList(String url, String nameTag, 
			String keyTag, String extraTag, 
			boolean checkable,
			MainApp app)
	{
		// Cleared first, so a failed fetch returns null rather than a previous list.
		app.grpList = null;
		
		// fetch the content of the url
		debug("Fetching from:" + url);
		// The url is relative and gets app._baseURL prepended.
		String response = Network.get(app._baseURL + url, true, app);
		
		// if the results are obtained
		if (response != null)
		{
			debug("Response:"+ response);
			
			// parse the response from the server and fetch the results
			app._xmlParser = XMLParser.parse(response);
			// store the current key
			String curKey = null;
			// store the current name
			String curValue = null;
			// store the extra tag value
			String curExtra = null;
			// the vector of string names
			Vector vector = new Vector();
			
			// clear the key table
			if (app._listTable == null || app._listTable == app._photoTable)	// a new table, so the album's photos stay
				app._listTable = new Hashtable();
			else
				app._listTable.clear();
			
			// a list of checkboxes if the list is checkable
			if (checkable == true) app._chkList = new Vector();
			
			// Nodes are taken in order. An item is emitted once both name and key have been seen,
			// in either order. An extra tag must arrive before the second of these, or it carries
			// over to the next item.
			debug(app._xmlParser._nodes.size() + " nodes available");
	
			// then proceed with parsing the XMLParser
			for(int ii=0; ii<app._xmlParser._nodes.size(); ii++)
			{	
				// fetch the XMLParser node
				XMLNode node = (XMLNode) app._xmlParser._nodes.elementAt(ii);
								
				// handle the name and key tags
				if (node.getTag().equals(nameTag))
					curValue = node.getValue();							
				else if (node.getTag().equals(keyTag))
					curKey = node.getValue();
				else if (extraTag != null && node.getTag().equals(extraTag))
					curExtra = node.getValue();														
				
				// check if this is a suitable value to be added to the list
				if (curValue != null && curKey != null)
				{
					// add an extra suffix to the value if the list is not checkable
					if (!checkable && curExtra != null)
						curKey = curKey + ";extra;" + curExtra;
					
					// store the name under the hash of the list item text
					app._listTable.put("" + curKey.hashCode(), curValue);
					
					// Checkable lists never get the extra suffix, so the checkbox text is the
					// plain key.
					if (checkable == true)
					{
						CheckBox chk = new CheckBox(curKey);
						vector.addElement(curKey);
						app._chkList.addElement(chk);						
					}
					else
					{
						vector.addElement(curKey);
					}
					
					// clear both values back to null
					curValue = null; curKey = null; curExtra = null;									
				}
			}
			
			// The list is built even when no item matched, so an empty reply still gives a
			// non-null, empty list.
			app.grpList = new List(vector);			
			
			// set a cell renderer
			if (checkable == false)
				app.grpList.setListCellRenderer(new MyListRenderer());
		}
		
		return app.grpList;
	}
	
	/**
	 * Show a checklist based on a webserver call
	 * @param caption the caption of the checklist
	 * @param url the url of the resource to be opened
	 * @param nameTag the XML tag that should be used to the name of the object
	 * @param keyTag the XML tag that should be used to access the indexing key of the object	 
	 * @param app the main instance of the application
	 */	
	public void showCheckList(String caption, String url, String nameTag, String keyTag, MainApp app)
	{
		debug("\nShowing checklist: " + caption);
		
		// first fetch the list using the listTag associated with it
		app.grpList = fetchList(url, nameTag, keyTag, null, false, app);
		
		// if the list is not null then show it to the user or show appropriate dialogs
		if (app.grpList == null)
		{
			showDialog("Message", "Unable to show the list, try again", 4000);
		}
		else
		{
			// Rebuilt here because fetchList is called as not checkable and leaves the old vector
			// in place.
			app._chkList = new Vector();
			// construct a form from the list that was obtained
			Form chkForm = new Form();
			chkForm.setTitle(caption);
			chkForm.setScrollable(true);
	        chkForm.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
			
			// add the items to the form
			for (int ii = 0; ii<app.grpList.getModel().getSize(); ii++)
			{
				String name = (String) app.grpList.getModel().getItemAt(ii);
				// put a check box next to each item
				int index = name.indexOf(";");
				if (index != -1)
					name = name.substring(index+1, name.length());
				CheckBox chk = new CheckBox(name);
				app._chkList.addElement(chk);
				chkForm.addComponent(chk);
			}
			
			app.cmdDoShare = new Command("Share");
			chkForm.addCommand(app.cmdDoShare);
			
			chkForm.addCommand(app.cmdExit);
			chkForm.addCommand(app.cmdBack);
			chkForm.setCommandListener(app);

			chkForm.show();
			// Unlike showList, this form is not pushed onto backStack.
			app._currForm = chkForm;
		}
	}
	
	/**
	 * @param title the title of the dialog to be shown
	 * @param message the message to be shown to the user
	 * @param time - 0 no timeout otherwise display a dialog box for the specified time (millisecond)
	 */
	public void showDialog(String title, String message, int time)
	{
		// A time of 0 keeps the dialog open until dismissed. Otherwise it closes after that many
		// milliseconds.
		Dialog.show(title, message, null, Dialog.TYPE_ERROR, null, time, null);
	}
	
	/**
	 * Show a list based on a webserver call
	 * @param caption the caption of the checklist
	 * @param url the url of the resource to be opened
	 * @param nameTag the XML tag that should be used to the name of the object
	 * @param extraTag the XML tag that should be include in the item name
	 * @param keyTag the XML tag that should be used to access the indexing key of the object
	 * @param app the main instance of the application
	 */
	public void showList(String caption, String url, String nameTag, String extraTag, String keyTag, MainApp app)
	{
		debug("\nShowing: " + caption);
		
		// first fetch the list using the listTag associated with it
		app.grpList = fetchList(url, nameTag, keyTag, extraTag, false, app);
		
		// if the list is not null then show it to the user or show appropriate dialogs
		if (app.grpList == null)
		{
			showDialog("Message", "Unable to show the list, try again", 4000);
		}
		else
		{
			// construct a form from the list that was obtained
			Form lstForm = new Form();
			lstForm.setTitle(caption);
			// The form does not scroll, so only the list scrolls its own rows.
			lstForm.setScrollable(false);
	
			// for better alignment
			lstForm.setLayout(new BorderLayout());
	
			// add the items to the form
			lstForm.addComponent(BorderLayout.NORTH, app.grpList);				

			lstForm.addCommand(app.cmdOpen);
			lstForm.addCommand(app.cmdExit);
			lstForm.addCommand(app.cmdBack);
			lstForm.setCommandListener(app);

			lstForm.show();
			app._currForm = lstForm;
			
			// Pushed so the back command can return to this list.
			app.backStack.push(lstForm);
			app._openTable = app._listTable;
		}
	}
}
