/*
 * Handles commands from a text entry box. On the "Ok" label the entered text goes to
 * GameOverScreen's input handler, then the game canvas is shown full screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxCommandListener implements CommandListener
{
    private final TextBox textBox;
    
    TextBoxCommandListener(final TextBox textBox) {
        this.textBox = textBox;
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command.getLabel().equals("Ok")) {
            GameOverScreen.inputHandler.submit(this.textBox.getString());
        }
        // This runs for every command, so a non-Ok command also returns to the game without
        // submitting.
        Display.getDisplay(GMidlet.instance).setCurrent(GMidlet.gameCanvas);
        GMidlet.gameCanvas.setFullScreenMode(true);
    }
}
