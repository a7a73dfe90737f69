/*
 * Loads a list of entries from the server and turns the reply into a selectable ItemList whose
 * rows map back to ids. fetch clears the list and starts the request, passing the reply to the
 * given listener. parseList rebuilds list and idByRow together, and getSelectedId reads both.
 */
package core;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AdController;
import unnamed.HttpUtil;
import unnamed.ItemList;
import unnamed.ResponseListener;
import unnamed.XmlDocument;
import unnamed.XmlNode;

public final class ListFetcher 
{
	ItemList list;
	private Hashtable idByRow;
	private AdController app;
	
	public ListFetcher(AdController app) 
	{
		this.app = app;
	}
	
	public final String getSelectedId()
	{
		String selectedItem; 
		if((selectedItem = (String)list.getSelectedItem()) == null)
			return null;
		
		// Keys are row indexes as strings, as parseList stored them.
		String iid = (String)idByRow.get(String.valueOf(list.getSelectedIndex()));		
		return iid;
	}
	
	public final void fetch(String command, ResponseListener listener)
	{
		list = null;
		HttpUtil.fetchTextAsync(AdController.homeUrl + command, true, listener);
	}
	
	public final void parseList(String reply, String idTagName, String nameTagName, String extraTagName, boolean fillEmpty)
	{
		if(reply == null)
			return;
		
		XmlDocument doc = XmlDocument.parse(reply);
		
		// An error reply shows its message and leaves the previous list and ids in place.
		if(reply.indexOf("<err>") != -1)
		{
			app.showAlert(doc.getValue("err"), 0);
			return;
		}			
		
		String iid = null;
		String name = null;
		String extra = null;
		
		if(idByRow == null) {
			idByRow = new Hashtable();
		} else {
			idByRow.clear();
		}
		
		Vector items = new Vector();
		
			
		for(int z = 0; z < doc.nodes.size(); z++)
		{
			XmlNode node = (XmlNode)doc.nodes.elementAt(z);
			
			
			if(node.getName().trim().equals(idTagName))
			{
				iid = node.getValue();
			}
			else if(node.getName().trim().equals(nameTagName))
			{
				name = node.getValue();					
			}
			else if(extraTagName != null && node.getName().trim().equals(extraTagName))
			{
				extra = node.getValue();
			}
			
			
			// A row is made once an id and a name, plus an extra when extraTagName is given, have
			// been seen since the last row, in any order. For example, name Ann then uid 7 makes
			// row 0 with id 7, and a trailing lone uid makes no row.
			if(iid != null && name != null && (extraTagName == null || extraTagName != null && extra != null))
			{
				if(extra != null)
					name += ";extra;" + extra;
				
				// The key is the new row's index, which is items.size() before the add.
				idByRow.put(String.valueOf(items.size()), iid);
				
				items.addElement(name);						
				iid = null;
				name = null;
				extra = null;
			}
		}
		
		list = new ItemList(items); 
		list.setItemRenderer(new ContentItem());					
	}

}
