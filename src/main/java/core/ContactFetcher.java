package core;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AdController;
import unnamed.HttpUtil;
import unnamed.ItemList;
import unnamed.ResponseListener;
import unnamed.XmlDocument;
import unnamed.XmlNode;

public final class ContactFetcher 
{
	ItemList loader;
	private Hashtable nameById;
	private AdController app;
	
	public ContactFetcher(AdController app) 
	{
		this.app = app;
	}
	
	public final String getSelectedName()
	{
		String selectedItem; 
		if((selectedItem = (String)loader.getSelectedItem()) == null)
			return null;
		
		String iid = (String)nameById.get(String.valueOf(loader.getSelectedIndex()));		
		return iid;
	}
	
	public final void fetch(String command, ResponseListener listener)
	{
		loader = null;
		HttpUtil.fetchTextAsync(AdController.homeUrl + command, true, listener);
	}
	
	public final void parseContacts(String reply, String idTagName, String nameTagName, String extraTagName, boolean fillEmpty)
	{
		if(reply == null)
			return;
		
		XmlDocument doc = XmlDocument.parse(reply);
		
		if(reply.indexOf("<err>") != -1)
		{
			app.showAlert(doc.getValue("err"), 0);
			return;
		}			
		
		String iid = null;
		String name = null;
		String extra = null;
		
		if(nameById == null) {
			nameById = new Hashtable();
		} else {
			nameById.clear();
		}
		
		Vector items = new Vector();
		
		new StringBuffer().append(doc.nodes.size()).append(" nodes available").toString();
		new StringBuffer().append("id:[").append(idTagName).append("]\nname:[").append(nameTagName).append("]").toString();
			
		for(int z = 0; z < doc.nodes.size(); z++)
		{
			XmlNode node = (XmlNode)doc.nodes.elementAt(z);
			
			new StringBuffer().append("Tag:").append(node.getName()).append(", Value:").append(node.getValue()).toString();
			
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
			
			
			if(iid != null && name != null && (extraTagName == null || extraTagName != null && extra != null))
			{
				if(extra != null)
					name += ";extra;" + extra;
				
				nameById.put(String.valueOf(items.size()), iid);
				
				items.addElement(name);						
				iid = null;
				name = null;
				extra = null;
			}
		}
		
		loader = new ItemList(items); 
		loader.setItemRenderer(new ContentItem());					
	}

}
