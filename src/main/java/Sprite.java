/*
 * A single board tile: a position plus a frame index into Assets.spriteSheet, with frame -1
 * drawing nothing. update moves it according to mode: 0 shakes it sideways through offsets, 1
 * snaps it back to its constructed x, 2 accelerates it left, and 3 makes it fall with growing
 * speed. Other code changes mode, frame and velocityY to pick the behaviour.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite extends BaseCanvas
{
    public int x;
    private int velX;
    public int y;
    public int velocityY;
    public int frame;
    private int baseX;
    private int frameSize;
    private boolean flag;
    int mode;
    private int step;
    private int[] offsets;

    public Sprite(int x, int y, int frame)
    {
        this.flag=false;
        this.step=0;
        // Horizontal shake offsets used in mode 0
        this.offsets=new int[] {0,-2,2,2,-2,-2,2,2,-2,-2,2,2,-2,0,0,0,0,0,0,0,0,0,0};
        this.x=x;
        this.baseX=this.x;
        this.y=y;
        this.frame=frame;
        this.mode=1;
        this.frameSize=24;
    }

    @Override
    public final void paint(Graphics g)
    {
        if(frame!=-1)
            g.drawRegion(Assets.spriteSheet,0,frame*frameSize,frameSize,frameSize,0,x,y,0);
    }

    @Override
    public final void update()
    {
        switch(mode)
        {
            case 0:
                ++step;
                // step is advanced before use, so the first offset applied is index 1. The offsets
                // sum to zero, so each full 23-step cycle returns the tile to where it started.
                if(step==offsets.length)
                    step=0;
                x+=offsets[step];
                break;
            case 1:
                x=baseX;
                break;
            case 2:
                // velX starts at 0, so the tile moves 3, then 6, then 9 px left on successive
                // updates.
                velX-=3;
                x+=velX;
                break;
            case 3:
                // The fall speed grows by 1 per update, so y moves 1, 2, 3 px and so on after
                // velocityY starts at zero.
                velocityY+=1;
                y+=velocityY;
                break;
            default:
                break;
        }
    }
}
