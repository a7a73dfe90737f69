/*
 * Runs without end and sends the app's stats query with each request for a chat group id. A
 * response without <err> is parsed for cgid and name, and an alert naming the sender appears when
 * cgid differs from the controller's chatGroupId.
 */
package core;

import unnamed.AdController;
import unnamed.HttpUtil;
import unnamed.XmlDocument;

/**
 * Polls the server every 30 seconds and alerts the user when a chat request
 * from a new chat group arrives.
 */
final class ChatPollThread extends Thread {
  private final ChatController controller;

  ChatPollThread(ChatController c) {
    this.controller = c;
  }

  public final void run() {
    while (true) {
      try {
        String text = HttpUtil.fetchText(AdController.homeUrl
                                             + "m_chat.php?getchatid=1" + "&stats="
                                             + controller.app.getStatsQuery(), true);
        if (text != null && text.indexOf("<err>") == -1) {
          XmlDocument parsedResponse = XmlDocument.parse(text);

          String cgid = parsedResponse.getValue("cgid");
          String name = parsedResponse.getValue("name");

          // A cgid equal to the open group stays silent, while a different one alerts again on
          // every poll until it matches.
          if (cgid != null && !cgid.equals(controller.chatGroupId)) {
            controller.app.showAlert("Chat request from " + name,
                0);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        sleep(30000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
