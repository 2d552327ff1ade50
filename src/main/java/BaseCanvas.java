import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends Updatable
{
    public abstract void paint(Graphics g);

    // The step every screen takes first: nothing is shared between them yet
    public void baseUpdate()
    {
    }
}
