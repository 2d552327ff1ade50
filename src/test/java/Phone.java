import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real GMidlet in MicroEmulator and steps its canvas as the game loop does
final class Phone
{
    private static Graphics screen;

    static void start() throws Exception
    {
        // Clearing this makes current() return null until the new MIDlet is up, so await cannot
        // see the previous test's display.
        GMidlet.instance=null;
        // Record stores are kept in memory, and the screen is 240 by 320.
        Headless.main(new String[] {"--usesystemclassloader","--quiet","--rms","memory","--resizableDevice","240","320","GMidlet"});
        await(Displayable.class);
        // An off-screen target the size of the game screen.
        screen=Image.createImage(GameConfig.width,GameConfig.height).getGraphics();
    }

    static Displayable current()
    {
        return GMidlet.instance==null?null:Display.getDisplay(GMidlet.instance).getCurrent();
    }

    // Display.setCurrent takes effect on the emulator's own thread
    static Displayable await(final Class type) throws Exception
    {
        // Waits at most 500 × 10 ms = 5 s, then returns whatever is current even if it is the
        // wrong type, leaving the check to the caller.
        for(int i=0;i<500 && !type.isInstance(current());++i)
            Thread.sleep(10);
        return current();
    }

    static boolean ended()
    {
        // A null context means the MIDlet has been destroyed.
        return MIDletBridge.getMIDletContext(GMidlet.instance)==null;
    }

    // One frame of the loop, painted off screen so that a drawing fault shows
    static void frames(final int count)
    {
        for(int i=0;i<count;++i)
        {
            GMidlet.gameCanvas.step();
            GameConfig.screen.paint(screen);
        }
    }

    static void press(final int key)
    {
        // The screen clears the flag when it reads it, so one frame is enough for one press.
        GameConfig.keys[key]=true;
        frames(1);
    }

    // From a new main menu: 8 pressed row times, then 5
    static void openRow(final int row)
    {
        for(int i=0;i<row;++i)
            press(8);
        press(5);
    }

    // BÌNH THƯỜNG (0) or THỜI GIAN (1), then KHÔNG, then the tiles rise into place
    static FlowGame newGame(final int mode)
    {
        openRow(mode);
        press(8);
        press(5);
        // 32 frames let the tiles finish rising before play starts.
        frames(32);
        return GameConfig.game;
    }

    // Moves the cursor with 2/4/6/8 and presses 5 on the tile
    static void pick(final int x, final int y)
    {
        // Moves along x first, then y; 6 and 8 increase x and y.
        while(FlowGame.cursorX!=x)
            press(FlowGame.cursorX<x?6:4);
        while(FlowGame.cursorY!=y)
            press(FlowGame.cursorY<y?8:2);
        press(5);
    }

    // Runs the command with this label, as its soft key does
    static void command(final Displayable shown, final String label) throws Exception
    {
        // Neither method is public, so both are called through reflection.
        final Method commands=Displayable.class.getDeclaredMethod("getCommands");
        final Method listener=Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        final Vector all=(Vector)commands.invoke(shown);
        for(int i=0;i<all.size();++i)
        {
            final Command command=(Command)all.elementAt(i);
            if(command.getLabel().equals(label))
            {
                ((CommandListener)listener.invoke(shown)).commandAction(command,shown);
                return;
            }
        }
        // A label that matches no command fails the test.
        throw new AssertionError("no command "+label);
    }
}
