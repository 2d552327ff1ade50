/*
 * Shows a continue prompt with a bouncing title image and two choice labels. Choosing the first
 * restores the saved board and counters for the current GameMode from record stores; choosing the
 * second resets them to defaults. Either choice installs a new PlayScreen. The selected row is
 * tracked by its y coordinate (selectedY) and matched against rowYs, which are static and shared
 * with any other instance. saveGame writes the same keys that the restore reads, with suffix "1"
 * for mode 1 and no suffix otherwise.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseCanvas
{
    /**
     * y of the highlighted row; it equals one of rowYs, and that match is how paint and update
     * find the selection.
     */
    static int selectedY;
    static int topY;
    static int bottomY;
    private static int midY;
    private static int lowY;
    private int[] rowX;
    /**
     * Five row slots spaced 22 px apart from baseY, though only the first two carry labels.
     */
    private static int[] rowYs=new int[5];
    private String[] labels;
    private int[] rowSpeeds;
    private int[] rowDecels;
    private int bounceY;
    private int baseY;
    private int spacing;
    private int dataIndex;
    private int vy;
    private int bounceDamp;

    public MenuScreen()
    {
        this.rowX=new int[5];
        this.labels=new String[] {"CÓ","KHÔNG"};
        this.rowSpeeds=new int[5];
        this.rowDecels=new int[5];
        this.dataIndex=0;
        this.vy=0;
        this.bounceDamp=17;
        // Screens at least 240 px wide get wider gaps between the sliding labels and a row block
        // starting at mid-height.
        if(GameConfig.width>=240)
            this.spacing=45;
        else
            this.spacing=35;
        if(GameConfig.width>=240)
            this.baseY=GameConfig.height/2;
        else
            this.baseY=GameConfig.height/3+20;
        for(int i=0;i<MenuScreen.rowYs.length;++i)
        {
            this.rowX[i]=-60;
            MenuScreen.rowYs[i]=this.baseY+i*22;
            this.rowSpeeds[i]=+10;
            this.rowDecels[i]=0;
        }
        MenuScreen.topY=this.baseY;
        // Navigation wraps only between topY and bottomY, that is, the two labelled rows.
        MenuScreen.bottomY=MenuScreen.topY+22;
        MenuScreen.midY=MenuScreen.bottomY+22;
        MenuScreen.lowY=MenuScreen.midY+22;
        MenuScreen.selectedY=this.baseY;
    }

    @Override
    public final void paint(Graphics g)
    {
        GameConfig.menu.paint(g);
        g.drawImage(Assets.titleImage,GameConfig.width/2,this.bounceY,3);
        for(int i=0;i<this.labels.length;++i)
        {
            if(MenuScreen.selectedY==MenuScreen.rowYs[i])
            {
                g.setColor(0x155CDE);
                // The highlight's width follows rowX+59, so it grows as the selected label slides
                // in from the left.
                g.fillRoundRect(-10,MenuScreen.rowYs[i]+1,this.rowX[i]+60-1,20,10,10);
            }
            g.setColor(0x2A74EF);
            Fonts.titleFont.drawText(g,"CHƠI TIẾP",GameConfig.width/2,MenuScreen.rowYs[0]-25,3);
            Fonts.titleFont.drawText(g,labels[i],this.rowX[i]+40,MenuScreen.rowYs[i],1);
        }
    }

    /**
     * Defaults for a fresh game: level 1, zero scores and matches, top y 10, rise interval 120 and
     * ten colours.
     */
    public static void resetSettings()
    {
        SettingsStore.reset();
        FlowGame.level=1;
        FlowGame.targetScore=0;
        FlowGame.score=0;
        FlowGame.gameTopY=10;
        FlowGame.riseInterval=120;
        FlowGame.matchCount=0;
        FlowGame.colorCount=10;
    }

    // Writes the records that the CÓ branch reads back, for the selected mode
    public static void saveGame()
    {
        // Suffix picks the key set, for example "l" in mode 0 and "l1" in mode 1.
        final String mode=GameMode.selected==1?"1":"";
        // Stores the 10x10 board row-major at index i*10+j; each tile frame is cut to one byte.
        final byte[] arr=new byte[100];
        for(int i=0;i<10;++i)
        {
            for(int j=0;j<10;++j)
                arr[i*10+j]=(byte)GameConfig.game.tiles[i][j].frame;
        }
        try
        {
            // A failed board save is only printed; the counters below are still written, and
            // saveString handles its own errors.
            RecordStorage.saveRecord("type"+mode,arr);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        RecordStorage.saveString("l"+mode,String.valueOf(FlowGame.level));
        RecordStorage.saveString("s"+mode,String.valueOf(FlowGame.targetScore));
        RecordStorage.saveString("d"+mode,String.valueOf(FlowGame.score));
        RecordStorage.saveString("y"+mode,String.valueOf(FlowGame.gameTopY));
        RecordStorage.saveString("t"+mode,String.valueOf(FlowGame.riseInterval));
        RecordStorage.saveString("n"+mode,String.valueOf(FlowGame.matchCount));
        RecordStorage.saveString("ni"+mode,String.valueOf(FlowGame.colorCount));
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.menu.update();
        if(GameConfig.keys[8])
        {
            GameConfig.keys[8]=false;
            // Key 8 moves the selection down one 22 px row and key 2 moves it up, each wrapping
            // between the two labelled rows.
            MenuScreen.selectedY+=22;
            if(MenuScreen.selectedY>MenuScreen.bottomY)
                MenuScreen.selectedY=MenuScreen.topY;
        }
        if(GameConfig.keys[2])
        {
            GameConfig.keys[2]=false;
            MenuScreen.selectedY-=22;
            if(MenuScreen.selectedY<MenuScreen.topY)
                MenuScreen.selectedY=MenuScreen.bottomY;
        }
        if(GameConfig.keys[5])
        {
            GameConfig.keys[5]=false;
            if(MenuScreen.selectedY==MenuScreen.topY)
            {
                // Continue: restore the saved game for the current mode
                GameConfig.screen=new PlayScreen();
                // Replaced by the stored 100-byte board. If a record is missing, parseInt or the
                // board copy throws; the exception is printed, and any fields already restored
                // keep their new values.
                byte[] arr=new byte[150];
                try
                {
                    SettingsStore.reset();
                    if(GameMode.selected==0)
                    {
                        arr=RecordStorage.readRecord("type");
                        FlowGame.level=Integer.parseInt(RecordStorage.loadString("l"));
                        FlowGame.targetScore=Integer.parseInt(RecordStorage.loadString("s"));
                        FlowGame.score=Integer.parseInt(RecordStorage.loadString("d"));
                        FlowGame.gameTopY=Integer.parseInt(RecordStorage.loadString("y"));
                        FlowGame.riseInterval=Integer.parseInt(RecordStorage.loadString("t"));
                        FlowGame.matchCount=Integer.parseInt(RecordStorage.loadString("n"));
                        FlowGame.colorCount=Integer.parseInt(RecordStorage.loadString("ni"));
                    }
                    if(GameMode.selected==1)
                    {
                        arr=RecordStorage.readRecord("type1");
                        FlowGame.level=Integer.parseInt(RecordStorage.loadString("l1"));
                        FlowGame.targetScore=Integer.parseInt(RecordStorage.loadString("s1"));
                        FlowGame.score=Integer.parseInt(RecordStorage.loadString("d1"));
                        FlowGame.gameTopY=Integer.parseInt(RecordStorage.loadString("y1"));
                        FlowGame.riseInterval=Integer.parseInt(RecordStorage.loadString("t1"));
                        FlowGame.matchCount=Integer.parseInt(RecordStorage.loadString("n1"));
                        FlowGame.colorCount=Integer.parseInt(RecordStorage.loadString("ni1"));
                    }
                    // Reads the board back in the same row-major order saveGame wrote; dataIndex
                    // carries the read position.
                    for(int i=0;i<10;++i)
                    {
                        for(int j=0;j<10;++j)
                            GameConfig.game.tiles[i][j].frame=arr[this.dataIndex++];
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            // Second row: new game with default settings.
            if(MenuScreen.selectedY==MenuScreen.bottomY)
            {
                GameConfig.screen=new PlayScreen();
                MenuScreen.resetSettings();
            }
        }
        // The title falls with gravity 3 per update. On reaching baseY-50 it rebounds with speed
        // bounceDamp, which drops by 4 each bounce (17, 13, 9, 5, 1, ...), so the bounces die out.
        vy+=3;
        bounceY+=vy;
        if(bounceY>this.baseY-50)
        {
            bounceY=this.baseY-50;
            vy=-this.bounceDamp;
            this.bounceDamp-=4;
        }
        for(int i=0;i<this.rowX.length;++i)
        {
            // The selected row accelerates right and stops at width/2+20; its speed is reset to 10
            // for the next time it is selected.
            if(MenuScreen.selectedY==MenuScreen.rowYs[i])
            {
                ++this.rowSpeeds[i];
                this.rowX[i]+=this.rowSpeeds[i];
                if(this.rowX[i]>GameConfig.width/2+20)
                {
                    this.rowX[i]=GameConfig.width/2+20;
                    this.rowSpeeds[i]=+10;
                }
            }
            else
            {
                // Unselected rows accelerate left but stop one spacing behind their neighbour
                // toward the selection: rows below it follow row i-1 and rows above it follow row
                // i+1.
                --this.rowDecels[i];
                this.rowX[i]+=this.rowDecels[i];
                if(MenuScreen.rowYs[i]>MenuScreen.selectedY && this.rowX[i]<this.rowX[i-1]-this.spacing)
                {
                    this.rowX[i]=this.rowX[i-1]-this.spacing;
                    this.rowDecels[i]=0;
                }
                if(MenuScreen.rowYs[i]<MenuScreen.selectedY && this.rowX[i]<this.rowX[i+1]-this.spacing)
                {
                    this.rowX[i]=this.rowX[i+1]-this.spacing;
                    this.rowDecels[i]=0;
                }
            }
        }
    }


}
