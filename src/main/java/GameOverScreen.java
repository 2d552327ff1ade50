/*
 * Ends a game: constructing it drops the shared game, registers itself as inputHandler and shows a
 * text box for a name of up to 12 characters. Meanwhile it keeps painting the title and final
 * score over the menu background, and fire or a soft key goes home. submit stores the score in the
 * selected mode's table and queues the score screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class GameOverScreen extends BaseCanvas
{
    static GameOverScreen inputHandler;

    public GameOverScreen()
    {
        GameOverScreen.inputHandler=this;
        GameConfig.game=null;
        final TextBox box=new TextBox("Nhập tên","",12,TextField.ANY);
        box.addCommand(new Command("Ok",Command.OK,1));
        box.addCommand(new Command("Bỏ qua",Command.BACK,1));
        box.setCommandListener(new TextBoxCommandListener(box));
        Display.getDisplay(GMidlet.instance).setCurrent(box);
    }

    // Puts the score into the selected mode's top five in place of the lowest score it beats
    final void submit(final String name)
    {
        // Mode 1 keeps its table in slots 6-10, any other mode in slots 1-5.
        final int first=GameMode.selected==1?6:1;
        int slot=-1;
        // Starting at the new score means only strictly lower entries qualify and the slot ends on
        // the smallest; saved 50,30,40,30,60 with score 35 picks slot 2, since the later equal 30
        // is not lower.
        int lowest=FlowGame.score;
        for(int i=first;i<first+5;++i)
        {
            final String saved=RecordStorage.loadString("sc"+i);
            // A missing record counts as 0, so empty slots are filled before real scores are
            // replaced.
            final int value=saved==null?0:Integer.parseInt(saved);
            if(value<lowest)
            {
                lowest=value;
                slot=i;
            }
        }
        if(slot!=-1)
        {
            RecordStorage.saveString("n"+slot,name);
            RecordStorage.saveString("sc"+slot,String.valueOf(FlowGame.score));
        }
        GameConfig.nextScreen=new ScoreScreen();
    }

    @Override
    public final void paint(Graphics g)
    {
        GameConfig.menu.paint(g);
        Fonts.titleFont.drawText(g,"KẾT THÚC GAME",GameConfig.width/2,GameConfig.height/3,3);
        Fonts.rowFont.drawText(g,"Điểm: "+FlowGame.score,GameConfig.width/2,GameConfig.height/2,3);
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.menu.update();
        if(GameConfig.keys[5] || GameConfig.keys[12] || GameConfig.keys[13])
        {
            // Clearing the keys stops this press from also acting on the home screen's next
            // update.
            GameConfig.keys[5]=false;
            GameConfig.keys[12]=false;
            GameConfig.keys[13]=false;
            GameConfig.nextScreen=GameConfig.homeScreen;
        }
    }
}
