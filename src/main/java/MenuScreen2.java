/*
 * Runs the main menu of seven rows. Each frame, update reads the 2, 8 and 5 key flags and either
 * moves the highlight or acts on the chosen row. Acting on a row sets GameConfig.nextScreen, marks
 * the running game for a reshuffle, asks for a billing charge, or destroys the MIDlet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuScreen2 extends BaseCanvas
{
    private String[] labels={"BÌNH THƯỜNG","THỜI GIAN","ĐỔI HÌNH","ĐIỂM CAO","HƯỚNG DẪN","ĐĂNG KÝ","THOÁT"};
    private int selected=0;
    private int topY=GameConfig.height/3;
    /**
     * Set only when a charge is refused; while it is null, the bottom line stays blank.
     */
    private String notice;

    @Override
    public final void paint(Graphics g)
    {
        GameConfig.menu.paint(g);
        g.drawImage(Assets.titleImage,GameConfig.width/2,topY/2,3);
        // Rows are 20 pixels tall from topY; at a height of 320, topY is 106 and row 6 spans 226
        // to 246.
        for(int i=0;i<labels.length;++i)
        {
            if(i==selected)
            {
                g.setColor(0x155CDE);
                g.fillRoundRect(10,topY+i*20,GameConfig.width-20,20,10,10);
            }
            Fonts.titleFont.drawText(g,labels[i],GameConfig.width/2,topY+i*20+10,3);
        }
        if(notice!=null)
            Fonts.bodyFont.drawText(g,notice,GameConfig.width/2,GameConfig.height-10,3);
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.menu.update();
        // Each flag is cleared as it is read, so one press moves one row.
        if(GameConfig.keys[8])
        {
            GameConfig.keys[8]=false;
            selected=(selected+1)%labels.length;
        }
        if(GameConfig.keys[2])
        {
            GameConfig.keys[2]=false;
            // Adding labels.length before the modulo keeps the index non-negative: from row 0 this
            // gives (0+7-1)%7=6, the last row.
            selected=(selected+labels.length-1)%labels.length;
        }
        if(GameConfig.keys[5])
        {
            GameConfig.keys[5]=false;
            switch(selected)
            {
                case 0:
                case 1:
                    // Rows 0 and 1 are stored as the GameMode value, so their order must match it.
                    GameMode.selected=selected;
                    GameConfig.game=new FlowGame();
                    GameConfig.nextScreen=new MenuScreen();
                    break;
                case 2:
                    // Reshuffles the game in progress, at the cost of a tenth of the score
                    if(GameConfig.game!=null)
                    {
                        GameConfig.game.isShaking=true;
                        GameConfig.game.mode=2;
                        GameConfig.nextScreen=new PlayScreen();
                    }
                    break;
                case 3:
                    GameConfig.nextScreen=new ScoreScreen();
                    break;
                case 4:
                    GameConfig.nextScreen=new HelpScreen();
                    break;
                case 5:
                    final RegistrationInfo info=new RegistrationInfo("onet");
                    // When the charge goes through, RegisterAndQuit runs inside charge itself.
                    if(!SmsBilling.charge(info.key,new RegisterAndQuit(info)))
                        notice="Chưa đăng ký được";
                    break;
                default:
                    try
                    {
                        GMidlet.instance.destroyApp(true);
                    }
                    catch(MIDletStateChangeException ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }
}
