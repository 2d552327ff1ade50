/*
 * Shows two top-five score tables side by side, loaded from keys n1-n5/sc1-sc5 and
 * n6-n10/sc6-sc10; any missing record keeps its "---" or "0" placeholder. paint sorts both tables
 * a little on each call and draws ranks and scores. update animates the header dropping in and the
 * columns sliding from opposite edges, and goes back to the home screen on key 12.
 */
import javax.microedition.lcdui.Graphics;

public final class ScoreScreen extends BaseCanvas
{
    private int leftX=-30;
    private int rightX=GameConfig.width+100;
    private int leftVelocity=0;
    private int rightVelocity=0;
    private int rowY=0;
    private int fallSpeed;
    /**
     * Offsets grow by an increasing tick each update and clamp at i*20.
     */
    private int[] rowTicks=new int[6];
    private int[] rowOffsets=new int[6];
    private String[] namesA={"---","---","---","---","---"};
    private String[] namesB={"---","---","---","---","---"};
    private String[] nameKeysA={"n1","n2","n3","n4","n5"};
    private String[] nameKeysB={"n6","n7","n8","n9","n10"};
    private String[] scoreA={"0","0","0","0","0"};
    private String[] scoreB={"0","0","0","0","0"};
    private String[] scoreKeysA={"sc1","sc2","sc3","sc4","sc5"};
    private String[] scoreKeysB={"sc6","sc7","sc8","sc9","sc10"};
    private int columnGap;
    private int bounce;

    public ScoreScreen()
    {
        this.bounce=17;
        for(int i=0;i<rowOffsets.length;++i)
            rowOffsets[i]=0;
        for(int i=0;i<5;++i)
        {
            // Each key is loaded twice, once for the null test and once for the value.
            if(RecordStorage.loadString(nameKeysA[i])!=null)
                namesA[i]=RecordStorage.loadString(nameKeysA[i]);
            if(RecordStorage.loadString(scoreKeysA[i])!=null)
                scoreA[i]=RecordStorage.loadString(scoreKeysA[i]);
            if(RecordStorage.loadString(nameKeysB[i])!=null)
                namesB[i]=RecordStorage.loadString(nameKeysB[i]);
            if(RecordStorage.loadString(scoreKeysB[i])!=null)
                scoreB[i]=RecordStorage.loadString(scoreKeysB[i]);
        }
        // Wider screens (320 px and up) put the rank and score columns farther apart.
        if(GameConfig.width>=320)
            this.columnGap=100;
        else
            this.columnGap=70;
    }

    @Override
    public final void paint(Graphics g)
    {
        // One bubble-sort pass per frame, descending by score
        for(int i=0;i<4;++i)
        {
            int score1=Integer.parseInt(scoreA[i]);
            int score2=Integer.parseInt(scoreA[i+1]);
            if(score1<score2)
            {
                String tmp=scoreA[i];
                scoreA[i]=scoreA[i+1];
                scoreA[i+1]=tmp;
                String tmpName=namesA[i];
                namesA[i]=namesA[i+1];
                namesA[i+1]=tmpName;
            }
            score1=Integer.parseInt(scoreB[i]);
            score2=Integer.parseInt(scoreB[i+1]);
            if(score1<score2)
            {
                String tmp=scoreB[i];
                scoreB[i]=scoreB[i+1];
                scoreB[i+1]=tmp;
                String tmpName=namesB[i];
                namesB[i]=namesB[i+1];
                namesB[i+1]=tmpName;
            }
        }
        GameConfig.menu.paint(g);
        Fonts.bodyFont.drawText(g,"B\u00ecnh th\u01b0\u1eddng",GameConfig.width/10,GameConfig.height/8,0);
        Fonts.bodyFont.drawText(g,"Th\u1eddi gian",GameConfig.width-GameConfig.width/10,GameConfig.height/8,1);
        Fonts.headerFont.drawText(g,"H\u1ea1ng",GameConfig.width/18,rowY,0);
        Fonts.headerFont.drawText(g,"\u0110i\u1ec3m",GameConfig.width/18+columnGap,rowY,1);
        Fonts.headerFont.drawText(g,"H\u1ea1ng",GameConfig.width-GameConfig.width/18-columnGap,rowY,0);
        Fonts.headerFont.drawText(g,"\u0110i\u1ec3m",GameConfig.width-GameConfig.width/18,rowY,1);
        g.drawImage(Assets.footerImage,5,GameConfig.height-20,0);
        for(int i=0;i<5;++i)
        {
            // Rank numbers sit columnGap to the left of each score column, so they slide in along
            // with it.
            Fonts.rowFont.drawText(g,new StringBuffer().append(i+1).toString(),leftX-columnGap,GameConfig.height/4+30+i*20,0);
            Fonts.rowFont.drawText(g,scoreA[i],leftX,GameConfig.height/4+30+i*20,1);
            Fonts.rowFont.drawText(g,new StringBuffer().append(i+1).toString(),rightX-columnGap,GameConfig.height/4+30+i*20,0);
            Fonts.rowFont.drawText(g,scoreB[i],rightX,GameConfig.height/4+30+i*20,1);
        }
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.menu.update();
        // These keys are discarded on every update, so they do nothing on this screen.
        GameConfig.keys[5]=false;
        GameConfig.keys[13]=false;
        GameConfig.keys[2]=false;
        GameConfig.keys[8]=false;
        if(GameConfig.keys[12])
        {
            GameConfig.keys[12]=false;
            GameConfig.nextScreen=GameConfig.homeScreen;
        }
        // The header falls with gravity 3 and clamps at height/4. It rebounds with bounce, which
        // drops by 4 each time and is floored at 0, so the rebounds go 17, 13, 9, 5, 1 and then it
        // rests.
        fallSpeed+=3;
        rowY+=fallSpeed;
        if(rowY>GameConfig.height/4)
        {
            rowY=GameConfig.height/4;
            fallSpeed=-bounce;
            bounce-=4;
        }
        if(bounce<0)
            bounce=0;
        // The left column starts at -30 and the right at width+100; each accelerates by 2 per
        // update until clamped at its target, where its velocity is zeroed.
        leftVelocity+=2;
        rightVelocity+=2;
        leftX+=leftVelocity;
        rightX-=rightVelocity;
        if(leftX>GameConfig.width/18+columnGap)
        {
            leftX=GameConfig.width/18+columnGap;
            leftVelocity=0;
        }
        if(rightX<GameConfig.width-GameConfig.width/18)
        {
            rightX=GameConfig.width-GameConfig.width/18;
            rightVelocity=0;
        }
        for(int i=0;i<rowOffsets.length;++i)
        {
            ++rowTicks[i];
            rowOffsets[i]+=rowTicks[i];
            if(rowOffsets[i]>i*20)
                rowOffsets[i]=i*20;
        }
    }
}
