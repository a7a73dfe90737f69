/*
 * Loads one ad into the controller's adEntry on a background thread. The ad is shown on adButton
 * as an image when it has an image URL, or as link text otherwise, and then the button is enabled
 * and the activities form is refreshed.
 */
package core;

import unnamed.Frame;
import unnamed.HttpUtil;

final class ItemFetchThread extends Thread
{
	private final SocialController owner;
	
	ItemFetchThread(SocialController owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
				this.owner.adEntry
				= this.owner.app.parseAd();
		
				
				if(this.owner.adEntry != null) 
				{
				
					if(owner.adEntry.imageUrl != null) 
					{
						
						Frame ad;
						
						if((ad = HttpUtil
								.fetchImage(owner.adEntry.imageUrl))
								!= null) {
							
							owner.adButton.setImage(ad);
					  }
					}
					else if(owner.adEntry.linkText == null)
					{
						// An ad with neither an image URL nor link text returns here, so the
						// button is not enabled and the form is not refreshed.
						return;
					}
					else
					{
				
					  owner.adButton.setText(owner.adEntry.linkText);
				
					}
			
					owner.adButton.setEnabled(true);
				}
				
				owner.activitiesForm.refresh();		

	}

}
