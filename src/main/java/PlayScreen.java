/*
 * Screen for active play that forwards each update and paint to the shared game, which must
 * already be set.
 */
import javax.microedition.lcdui.Graphics;

public final class PlayScreen extends BaseCanvas
{
    @Override
    public final void paint(Graphics g)
    {
        GameConfig.game.paint(g);
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.game.update();
    }
}
