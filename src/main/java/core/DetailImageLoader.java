package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class DetailImageLoader extends Thread {
  private final PeopleScreen detailScreen;

  DetailImageLoader(PeopleScreen u) {
    this.detailScreen = u;
  }

  public final void run() {
    // Fills the find screen's banner, sharing the adTarget field with AltDetailImageLoader. An
    // image URL wins over text.
    this.detailScreen.adTarget = this.detailScreen.app.parseAd();
    if (this.detailScreen.adTarget != null) {
      if (this.detailScreen.adTarget.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(this.detailScreen.adTarget.imageUrl);
        if (_bg != null) {
          this.detailScreen.adBanner.setImage(_bg);
        }
      } else if (this.detailScreen.adTarget.linkText != null) {
        this.detailScreen.adBanner.setText(this.detailScreen.adTarget.linkText);
      } else {
        // No content: the banner stays as it was and the form is not repainted.
        return;
      }
      this.detailScreen.adBanner.setVisible(true);
    }
    this.detailScreen.findForm.repaint();
  }
}
