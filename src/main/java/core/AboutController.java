/*
 * Handles the commands of the About screen and its ad button for an AdController. When the About
 * command arrives, onCommand builds a fresh form listing application, developer and version, adds
 * a blank spacer command and the shared Back command, and registers itself as the listener. It
 * then shows and tracks the screen through the AdController. Back is recognised by its label and
 * returns through app.goBack, while an event from adButton opens adEntry.adUrl.
 */
package core;

import unnamed.AdController;
import unnamed.CommandEvent;
import unnamed.CommandListener2;
import unnamed.Button;
import unnamed.Form;
import unnamed.FormLayout;
import unnamed.Label;
import unnamed.MenuItem;
import unnamed.StringQuad;

public final class AboutController implements CommandListener2
{
    MenuItem backCommand;
    MenuItem aboutCommand;
    AdController app;
    StringQuad adEntry;
    private Form aboutForm;
    Button adButton;
    Form form;

    public AboutController(AdController m)
    {
        app = m;        
        backCommand = new MenuItem("Back");
        aboutCommand = new MenuItem("About");
    }

    /**
     * Branches are tested in order: the About command by identity, then the ad button by event
     * source, then any command whose label is exactly "Back".
     */
    public final void onCommand(CommandEvent ce)
    {
        if (ce.getCommand() != null && ce.getCommand() == aboutCommand)
        {
            aboutForm = new Form("About");
            aboutForm.setLayout(new FormLayout(FormLayout.Y_AXIS));
            aboutForm.append(new Label("Application: " + "Vantro"));
            aboutForm.append(new Label("Developed by: vantro.example"));
            aboutForm.append(new Label("Version: " + AdController.version));
            aboutForm.append(new Label(""));
            aboutForm.append(new Label("Also available on Bada, Blackberry, "));
            aboutForm.append(new Label("Android and WebOS."));
            aboutForm.append(new Label("(c) 2012 Vantro.example - All Rights Reserved"));
            // The blank command has an empty label, so it matches neither the About test nor the
            // "Back" label test in onCommand.
            aboutForm.addCommand(new MenuItem(""), 0);
            aboutForm.addCommand(backCommand, 0);
            aboutForm.setCommandListener(this);
            app.showScreen(aboutForm);
            app.trackPage("about_scr");
        }
        else if (ce.getSource() == adButton)
        {
            System.out.println("ad clicked");
            // Without an ad entry there is no URL to open, so the click is dropped.
            if (this.adEntry == null)
            {
                return;
            }
            try
            {
                System.out.println("Opening..");
                // When platformRequest returns true, the code ends the application with
                // notifyDestroyed; any exception is only printed.
                if (app.controller.midlet.platformRequest(adEntry.adUrl))
                {
                    app.controller.midlet.notifyDestroyed();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (ce.getCommand() != null && ce.getCommand().getLabel().equals("Back"))
        {
            app.goBack();
        }        
    }
}
