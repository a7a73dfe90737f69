/*
 * Background thread that fills a LoginScreen's login banner with the parsed ad's image, or its
 * link text when there is no image URL, then shows the banner and repaints the login form.
 */
package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class AltEntryImageLoader extends Thread {
  private final LoginScreen entry;

  AltEntryImageLoader(LoginScreen lg) {
    this.entry = lg;
  }

  public final void run() {
    entry.adInfo = entry.app.parseAd();
    if (entry.adInfo != null) {
      if (entry.adInfo.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(entry.adInfo.imageUrl);
        if (_bg != null) {
          // Clears any earlier text so that only the image shows.
          entry.loginAdBanner.setText("");
          entry.loginAdBanner.setImage(_bg);
        }
      } else if (entry.adInfo.linkText != null) {
        entry.loginAdBanner.setText(entry.adInfo.linkText);
      } else {
        return;
      }
      entry.loginAdBanner.setVisible(true);
    }
    entry.loginForm.repaint();
  }
}
