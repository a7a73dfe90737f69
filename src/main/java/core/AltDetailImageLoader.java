package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class AltDetailImageLoader extends Thread {
  private final PeopleScreen detailScreen;

  AltDetailImageLoader(PeopleScreen u) {
    this.detailScreen = u;
  }

  public final void run() {
    // Profile-form counterpart of DetailImageLoader. Both write detailScreen.adTarget, so
    // whichever runs last leaves its value there.
    this.detailScreen.adTarget = this.detailScreen.app.parseAd();
    if (this.detailScreen.adTarget != null) {
      if (this.detailScreen.adTarget.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(this.detailScreen.adTarget.imageUrl);
        if (_bg != null) {
          this.detailScreen.profileAdBanner.setImage(_bg);
        }
      } else if (this.detailScreen.adTarget.linkText != null) {
        this.detailScreen.profileAdBanner
            .setText(this.detailScreen.adTarget.linkText);
      } else {
        // No image URL or text: returns without showing the banner or repainting.
        return;
      }
      this.detailScreen.profileAdBanner.setVisible(true);
    }
    this.detailScreen.profileForm.repaint();
  }
}
