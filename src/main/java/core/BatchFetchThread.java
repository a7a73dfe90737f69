/*
 * Fills the offers form with ad banners on a background thread, making five attempts to get an ad
 * from the app's parser and showing each one as an image button. Each kept ad goes into adEntries
 * and its button into adButtons at the same position, so the two vectors must stay in step.
 */
package core;

import java.util.Vector;

import unnamed.Button;
import unnamed.Frame;
import unnamed.HttpUtil;
import unnamed.StringQuad;

final class BatchFetchThread extends Thread
{
	private final SocialController owner;
	
	BatchFetchThread(SocialController owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		//For Ads banner
		this.owner.adEntries = new Vector();
		this.owner.adButtons = new Vector();
		
		// An attempt adds a button only when the ad parses, has an image URL and its image
		// downloads; otherwise it adds nothing.
		for(int i=0;i<5;i++)
		{
			final StringQuad t;
			
			if((t = owner.app.parseAd()) != null)
			{
				System.out.println(t.linkText);
				System.out.println(t.imageUrl);
				System.out.println(t.beaconUrl);
				System.out.println(t.adUrl);
										
				if(t.imageUrl == null)
				{
					continue;
				}
				
				final Frame ad;
				
				if((ad = HttpUtil
						.fetchImage(t.imageUrl))
						!= null) 
				{
					Button ent;
					
					(ent = new Button("")).setText("");
					ent.setImage(ad);
					ent.setCommandListener(owner);
					
					// kept beside its button: SocialController finds a click's ad by the button's index
					owner.adEntries.addElement(t);
					owner.adButtons.addElement(ent);
					
					int index = owner.adButtons.size() - 1;
					
					owner.offersForm.append(
							(Button)owner.adButtons.elementAt(index));
					
					owner.offersForm.refresh();	
											
				}
				
			}
			
			// This holds on every attempt after the first banner is added and before a second one
			// is, so the wait dialog is hidden as soon as one banner is visible.
			if(owner.adButtons.size() == 1)
			{
				owner.app.hideWaitDialog();
			}
			
		}
		
	}
}
