/*
 * Background thread that loads an ad into a PeopleScreen's profile form: it parses the ad through
 * the screen's app, then shows the fetched image or the link text in the profile banner, makes it
 * visible and repaints the profile form.
 */
package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class AltDetailImageLoader extends Thread {
  private final PeopleScreen detailScreen;

  AltDetailImageLoader(PeopleScreen u) {
    this.detailScreen = u;
  }

  public final void run() {
    // Profile-form counterpart of DetailImageLoader. Both write detailScreen.adInfo, so
    // whichever runs last leaves its value there.
    this.detailScreen.adInfo = this.detailScreen.app.parseAd();
    if (this.detailScreen.adInfo != null) {
      if (this.detailScreen.adInfo.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(this.detailScreen.adInfo.imageUrl);
        if (_bg != null) {
          this.detailScreen.profileAdBanner.setImage(_bg);
        }
      } else if (this.detailScreen.adInfo.linkText != null) {
        this.detailScreen.profileAdBanner
            .setText(this.detailScreen.adInfo.linkText);
      } else {
        // With neither an image URL nor link text the thread ends here, so the banner is not shown
        // and nothing is repainted.
        return;
      }
      this.detailScreen.profileAdBanner.setVisible(true);
    }
    this.detailScreen.profileForm.repaint();
  }
}
