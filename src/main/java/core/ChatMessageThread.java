/*
 * Polls the server every 10 seconds for the messages of the controller's current chat group and
 * appends each one as a "name: msg" label to the controller's input group. The loop ends only when
 * controller.chatGroupId is null, which is checked after each sleep. A table local to run records
 * the msgids already shown, so a message returned by several polls is added only once.
 */
package core;

import java.util.Hashtable;

import unnamed.AdController;
import unnamed.HttpUtil;
import unnamed.Label;
import unnamed.XmlDocument;
import unnamed.XmlNode;

final class ChatMessageThread extends Thread {
  private final ChatController controller;

  ChatMessageThread(ChatController c) {
    this.controller = c;
  }

  public final void run() {
    Hashtable alreadySeen = new Hashtable();
    while (controller.chatGroupId != null) {
      try {
        String text = HttpUtil.fetchText(AdController.homeUrl
                                             + "m_chat.php?getchatmsgs=1&cgid=" + controller.chatGroupId,
            true);
        if (text != null && text.indexOf("<err>") == -1) {
          XmlDocument parsedResponse = XmlDocument.parse(text);

          String name = null;
          String msg = null;
          String msgid = null;
          for (int i = 0; i < parsedResponse.nodes.size(); i++) {
            XmlNode node = (XmlNode) parsedResponse.nodes
                               .elementAt(i);
            if (node.getName().equals("msgid")) {
              msgid = node.getValue();
            } else if (node.getName().equals("msg")) {
              msg = node.getValue();
            } else if (node.getName().equals("name")) {
              name = node.getValue();
            }

            // Nodes are read in order, and a message is flushed once both msg and name are set, so
            // its msgid must come before that point to serve as the key. Example: msgid 7, name A,
            // msg hi appends "A: hi" and records 7.
            if (msg != null && name != null) {
              if (alreadySeen.get(msgid) == null) {
                controller.inputGroup.append(new Label(name + ": " + msg));
                alreadySeen.put(msgid, "");
              }

              name = null;
              msg = null;
              msgid = null;
            }
          }

          controller.chatForm.repaint();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        sleep(10000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
