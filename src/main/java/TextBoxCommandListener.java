import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

final class TextBoxCommandListener implements CommandListener
{
    private final TextBox textBox;
    
    TextBoxCommandListener(final TextBox textBox) {
        this.textBox = textBox;
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        boolean cond = false;
        if (command.getLabel().equals("Ok")) {
            cond = true;
        }
        if (cond) {
            GameOverScreen.inputHandler.submit(this.textBox.getString());
        }
        Display.getDisplay((MIDlet)GMidlet.instance).setCurrent((Displayable)GMidlet.gameCanvas);
        ((Canvas)GMidlet.gameCanvas).setFullScreenMode(true);
    }
}
