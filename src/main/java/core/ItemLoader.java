package core;

import unnamed.Frame;
import unnamed.HttpUtil;

/**
 * Fills the home ad on its own thread and stores the parsed ad in owner.adInfo.
 */
final class ItemLoader extends Thread
{
    private final MainController owner;

    ItemLoader(MainController owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        owner.adInfo = owner.uiManager.parseAd();
        if (owner.adInfo != null)
        {
            // An image is preferred over text.
            if (owner.adInfo.imageUrl != null)
            {
                Frame adImage = HttpUtil.fetchImage(owner.adInfo.imageUrl);
                // If the image fetch fails, the item keeps its old content but is still shown
                // below.
                if (adImage != null)
                {
                    owner.adItem.setText("");
                    owner.adItem.setImage(adImage);
                }
            }
            else if (owner.adInfo.linkText != null)
            {
                owner.adItem.setText(owner.adInfo.linkText);
            }
            else
            {
                // With neither image nor text, the item stays hidden and the form is not
                // refreshed.
                return;
            }
            owner.adItem.setVisible(true);
        }
        // This also runs when no ad was parsed.
        owner.homeForm.refresh();
    }
}
