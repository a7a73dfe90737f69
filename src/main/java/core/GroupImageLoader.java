/*
 * Background thread that puts the parsed ad into the chat form's header item, as an image when an
 * image URL is present and otherwise as link text. The item becomes focusable and the chat form is
 * repainted, unless the ad has neither.
 */
package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class GroupImageLoader extends Thread {
  private final ChatController controller;

  GroupImageLoader(ChatController c) {
    this.controller = c;
  }

  public final void run() {
    // Runs off the UI thread. An image URL takes precedence over link text.
    controller.adLink = controller.app.parseAd();
    if (controller.adLink != null) {
      if (controller.adLink.imageUrl != null) {
        Frame _img = HttpUtil.fetchImage(controller.adLink.imageUrl);
        if (_img != null) {
          controller.chatHeaderItem.setImage(_img);
        }
      } else if (controller.adLink.linkText != null) {
        controller.chatHeaderItem.setText(controller.adLink.linkText);
      } else {
        return;
      }
      controller.chatHeaderItem.setFocusable(true);
    }
    controller.chatForm.repaint();
  }
}
