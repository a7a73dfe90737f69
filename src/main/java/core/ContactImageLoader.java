package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class ContactImageLoader extends Thread {
  private final ChatController controller;

  ContactImageLoader(ChatController c) {
    this.controller = c;
  }

  public final void run() {
    // Same ad logic as GroupImageLoader, applied to the online list's ad button. The button is made
    // focusable only when an image URL or text is present.
    controller.adLink = controller.app.parseAd();
    if (controller.adLink != null) {
      if (controller.adLink.imageUrl != null) {
        Frame _bg = HttpUtil.fetchImage(controller.adLink.imageUrl);
        if (_bg != null) {
          controller.onlineAdButton.setImage(_bg);
        }
      } else if (controller.adLink.linkText != null) {
        controller.onlineAdButton.setText(controller.adLink.linkText);
      } else {
        // No content: the item is left unchanged and the form is not repainted.
        return;
      }
      controller.onlineAdButton.setFocusable(true);
    }
    controller.onlineForm.repaint();
  }
}
