/*
 * MIDlet entry point: startApp initializes Engine with this MIDlet, then starts MainController.
 */
package core;

import javax.microedition.midlet.MIDlet;

import unnamed.Engine;

public class Start extends MIDlet {
	private MainController c=new MainController();

	public void startApp() {
		Engine.init(this);
		c.start(this);
	}
	
	public void pauseApp(){
		
	}
	
	public void destroyApp(boolean unc){
		this.notifyDestroyed();
	}
	
}
