package core;

import unnamed.Frame;
import unnamed.HttpUtil;

/**
 * Fills the invite screen's ad slot off the UI thread, using an image when one is given and text
 * otherwise. With neither, the slot stays disabled and the layout is not refreshed.
 */
final class ImageLoadThread extends Thread
{
	private final InviteScreen task;
    ImageLoadThread(InviteScreen task)
    {
        this.task=task;
    }
    
    public final void run()
    {
        task.adLink=task.app.parseAd();                                    
        
        if (task.adLink!=null)
        {
            Frame image=null;
            if (task.adLink.imageUrl!=null)
            {
                if ((image=HttpUtil.fetchImage(task.adLink.imageUrl))!=null)
                    task.adItem.setImage(image);
            }
            else if (task.adLink.linkText!=null)
                task.adItem.setText(task.adLink.linkText);
            else
                return;
            
            task.adItem.setEnabled(true);
        }

        
        task.sourcesForm.refresh();
    }
}
