/*
 * Same flow as AltEntryImageLoader, but for the signup form: parse the ad, put its image or link
 * text in the signup banner, make the banner visible and repaint the signup form.
 */
package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class EntryImageLoader extends Thread {
  private final LoginScreen entry;

  EntryImageLoader(LoginScreen lg) {
    this.entry = lg;
  }

  public final void run() {
    entry.adInfo = entry.app.parseAd();
    if (entry.adInfo != null) {
      if (entry.adInfo.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(entry.adInfo.imageUrl);
        if (_bg != null) {
          entry.signupAdBanner.setText("");
          entry.signupAdBanner.setImage(_bg);
        }
      } else if (entry.adInfo.linkText != null) {
        entry.signupAdBanner.setText(entry.adInfo.linkText);
      } else {
        // Without an image URL or text, nothing is shown or repainted.
        return;
      }
      entry.signupAdBanner.setVisible(true);
    }
    entry.signupForm.repaint();
  }
}
