package core;

import unnamed.HttpUtil;
import unnamed.Frame;

final class GroupImageLoader extends Thread {
  private final ChatController controller;

  GroupImageLoader(ChatController c) {
    this.controller = c;
  }

  public final void run() {
    // Runs off the UI thread. An image URL (first) takes precedence over text (third).
    controller.adLink = controller.app.parseAd();
    if (controller.adLink != null) {
      if (controller.adLink.first != null) {
        Frame _img = HttpUtil.fetchImage(controller.adLink.first);
        if (_img != null) {
          controller.chatHeaderItem.setImage(_img);
        }
      } else if (controller.adLink.third != null) {
        controller.chatHeaderItem.setText(controller.adLink.third);
      } else {
        // Neither image nor text: the header stays as is and no repaint happens.
        return;
      }
      controller.chatHeaderItem.setFocusable(true);
    }
    controller.chatForm.repaint();
  }
}
