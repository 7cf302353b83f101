/*
 * Stand-in for the Vserv ad SDK's VservManager. The ad service is not rebuilt:
 * this shows no ad and hands on to the MIDlet as the SDK does once its ad is done.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        MP3Player player = (MP3Player) this.midlet;
        player.constructorMainApp();
        player.startMainApp();
    }

    public void showAtEnd() {
        this.midlet.notifyDestroyed();
    }
}
