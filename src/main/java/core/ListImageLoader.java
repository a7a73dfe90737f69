package core;

import unnamed.HttpUtil;
import unnamed.Frame;

/**
 * Fetches the ad for the albums screen in the background so that the UI
 * thread does not hang.
 */
final class ListImageLoader extends Thread {
  private final PhotoController entry;

  ListImageLoader(PhotoController le) {
    this.entry = le;
  }

  public final void run() {
    // An image URL wins over link text. The item is made focusable after either branch,
    // even if the fetch returns null.
    entry.adLink = entry.app.parseAd();
    if (entry.adLink != null) {
      if (entry.adLink.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(entry.adLink.imageUrl);
        if (_bg != null) {
          entry.albumsAdButton.setImage(_bg);
        }
      } else if (entry.adLink.linkText != null) {
        entry.albumsAdButton.setText(entry.adLink.linkText);
      } else {
        // Neither present: no repaint and no focus change.
        return;
      }
      entry.albumsAdButton.setFocusable(true);
    }
    entry.albumsForm.repaint();
  }
}
