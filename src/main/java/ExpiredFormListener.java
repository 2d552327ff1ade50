/*
 * Handles the commands of a form for the midlet: a command labelled "Download" first asks the
 * platform to open a fixed address, then the app is destroyed whatever the command.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ExpiredFormListener implements CommandListener
{
    private final GMidlet midlet;

    ExpiredFormListener(final GMidlet midlet)
    {
        this.midlet=midlet;
    }

    // "Download" opens the website the expired form names, then both commands quit
    public final void commandAction(final Command command, final Displayable displayable)
    {
        try
        {
            // Matching is on the label text, so renaming the command changes its behaviour.
            if(command.getLabel().equals("Download"))
                this.midlet.platformRequest("http://examplestudio.example");
            this.midlet.destroyApp(true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
