/*
 * Background thread that loads an ad into a PeopleScreen's find-form banner, using the fetched
 * image or the link text, then shows the banner and repaints the find form.
 */
package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class DetailImageLoader extends Thread {
  private final PeopleScreen detailScreen;

  DetailImageLoader(PeopleScreen u) {
    this.detailScreen = u;
  }

  public final void run() {
    // Fills the find screen's banner, sharing the adInfo field with AltDetailImageLoader. An
    // image URL wins over text.
    this.detailScreen.adInfo = this.detailScreen.app.parseAd();
    if (this.detailScreen.adInfo != null) {
      if (this.detailScreen.adInfo.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(this.detailScreen.adInfo.imageUrl);
        // A failed fetch still shows the banner, left empty, and repaints.
        if (_bg != null) {
          this.detailScreen.adBanner.setImage(_bg);
        }
      } else if (this.detailScreen.adInfo.linkText != null) {
        this.detailScreen.adBanner.setText(this.detailScreen.adInfo.linkText);
      } else {
        return;
      }
      this.detailScreen.adBanner.setVisible(true);
    }
    this.detailScreen.findForm.repaint();
  }
}
