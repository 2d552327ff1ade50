/*
 * Decides at construction whether to show the game or an expired notice. It reads a one-byte
 * record named "nexpire", and checks the device clock only when that record is absent. The result
 * is written back through ExpireStore: a stored 2 locks the copy on later launches, and a stored 1
 * skips the clock check from then on. startApp publishes the instance that destroyApp and other
 * classes use.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GMidlet extends MIDlet {
    public static GameConfig gameCanvas;
    public static GMidlet instance;

    public GMidlet() {
        GMidlet.gameCanvas = new GameConfig();
        final GameConfig gameConfig = GMidlet.gameCanvas;
        final GMidlet gMidlet = this;
        byte b;
        // A missing record maps to -1, and -1 is the only value that triggers the clock check.
        final byte[] record = ExpireStore.readRecord("nexpire");
        if (record == null) {
            b = -1;
        }
        else {
            b = record[0];
        }
        int n = 0;
        if (b == -1) {
            // outside the allowed date range the copy counts as expired
            Calendar.getInstance().getTime();
            // Calendar field 2 is the zero-based month and field 1 is the year. Only the last
            // months of the earlier year and all of the later year pass, so month 9 of the earlier
            // year sets n.
            final int value = Calendar.getInstance().get(2);
            final int value2 = Calendar.getInstance().get(1);
            if (value2 < 2010 || value2 > 2011) {
                n = 1;
            }
            else {
                if (value2 == 2010 && value < 10) {
                    n = 1;
                }
                if (value2 == 2011 && value > 11) {
                    n = 1;
                }
            }
        }
        if (b == 2) {
            n = 1;
        }
        if (n != 0) {
            // Storing 2 sends every later launch into this branch, whatever the clock says.
            ExpireStore.saveExpire(2);
            final Form current = new Form("ExampleStudio");
            current.append("Phien ban nay da het han. Xin download lai hoac vao website http://examplestudio.example de download mien phi tro choi.");
            current.addCommand(new Command("Download", 4, 1));
            current.addCommand(new Command("Exit", 7, 1));
            current.setCommandListener(new ExpiredFormListener(gMidlet));
            Display.getDisplay((MIDlet)gMidlet).setCurrent((Displayable)current);
        }
        else {
            // Storing 1 makes later launches skip the clock test entirely.
            ExpireStore.saveExpire(1);
            Display.getDisplay((MIDlet)gMidlet).setCurrent((Displayable)gameConfig);
            gameConfig.start();
        }
    }

    /**
     * Depends on startApp having already set instance; the flag argument is ignored.
     */
    protected void destroyApp(final boolean b) throws MIDletStateChangeException {
        GMidlet.instance.notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        GMidlet.instance = this;
    }
}
