/*
 * A splash canvas that paints the title centred in black on white, while a timer started in the
 * constructor waits two seconds and then switches the display to the player's term list, so the
 * delay counts from creation rather than from first paint.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class StartScreen extends Canvas {
    private final MP3Player player;

    public StartScreen(MP3Player player) {
        this.player = player;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                StartScreen.this.player.getDisplay().setCurrent(StartScreen.this.player.getTermList());
            }
        }, 2000);
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0x000000);
        g.drawString("Networking Terms", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
}
