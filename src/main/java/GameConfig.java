/*
 * Full-screen canvas that drives the game: a thread steps the current screen about every 50 ms,
 * swaps in any screen queued in nextScreen, then repaints and waits for the paint. Screens share
 * its static fields: the screen size, the menu background, the running game and the keys array,
 * which keyPressed only sets to true and which readers reset themselves. It must be constructed
 * before any screen runs, since that fills width and height and creates the first screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameConfig extends Canvas implements Runnable
{
    static int width;
    static int height;
    // digits 0-9 at their number, 2/8/4/6/5 for the game actions, 12/13 for the soft keys
    static boolean[] keys=new boolean[14];
    static BaseCanvas screen;
    static BaseCanvas nextScreen;
    static BaseCanvas homeScreen;
    static BackgroundScene menu;
    static FlowGame game;
    static int status;

    public GameConfig()
    {
        setFullScreenMode(true);
        GameConfig.width=getWidth();
        GameConfig.height=getHeight();
        GameConfig.menu=new BackgroundScene();
        GameConfig.screen=GameConfig.homeScreen=new MenuScreen2();
    }

    public final void start()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        while(true)
        {
            step();
            try
            {
                // The sleep comes on top of the time the step takes, so a frame lasts at least 50
                // ms.
                Thread.sleep(50);
            }
            catch(InterruptedException ex)
            {
                // An interrupt is the only way the loop ends.
                return;
            }
        }
    }

    // One frame: the screen moves, a screen asked for takes its place, then it is drawn
    final void step()
    {
        GameConfig.screen.update();
        // The swap comes after update, so a screen can queue its successor during its own update;
        // the new screen first updates on the next frame.
        if(GameConfig.nextScreen!=null)
        {
            GameConfig.screen=GameConfig.nextScreen;
            GameConfig.nextScreen=null;
        }
        repaint();
        // Waits for the paint, so the frame is drawn before the next update starts.
        serviceRepaints();
    }

    protected final void paint(Graphics g)
    {
        GameConfig.screen.paint(g);
    }

    protected final void keyPressed(int keyCode)
    {
        if(keyCode>=KEY_NUM0 && keyCode<=KEY_NUM9)
            GameConfig.keys[keyCode-KEY_NUM0]=true;
        else
            if(keyCode==-6)
                GameConfig.keys[12]=true;
            else
                if(keyCode==-7)
                    GameConfig.keys[13]=true;
                else
                    switch(getGameAction(keyCode))
                    {
                        case UP:
                            GameConfig.keys[2]=true;
                            break;
                        case DOWN:
                            GameConfig.keys[8]=true;
                            break;
                        case LEFT:
                            GameConfig.keys[4]=true;
                            break;
                        case RIGHT:
                            GameConfig.keys[6]=true;
                            break;
                        case FIRE:
                            GameConfig.keys[5]=true;
                            break;
                        default:
                            break;
                    }
    }
}
