/*
 * Draws and animates a looping backdrop: a sky fill, a ground image, a cloud drifting left and
 * wrapping, a three-phase tile strip along horizonY with a fill below it, five small sprites
 * rising from the bottom, and a runner that wanders between random x bounds while bobbing up and
 * down. update only advances counters and positions, and paint only reads them. The per-sprite
 * arrays (blinkStates, spriteSizes, spriteX, spriteY, spriteSpeeds, spriteFlip, spriteImages) are
 * matched by index 0..4 and must all keep length five.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundScene extends BaseCanvas
{
    private int tick=0;
    private int phase;
    int horizonY=GameConfig.height/2;
    /**
     * Selects the frame row of each sprite in paint (row = blinkState * size); update only ever
     * changes entries 0 and 1.
     */
    private int[] blinkStates={0,0,0,0,0};
    private int[] spriteSizes={16,24,16,16,16};
    private int[] spriteX={GameConfig.width/4,GameConfig.width/2,GameConfig.width-GameConfig.width/5,GameConfig.width/3,20};
    private int[] spriteY={GameConfig.height,GameConfig.height-GameConfig.height/5,GameConfig.height,GameConfig.height,GameConfig.height-40};
    private int ticks3;
    private Random random=new Random();
    private int ticks2;
    private int[] spriteSpeeds;
    private int[] spriteFlip;
    private Image[] spriteImages;
    private int runnerX;
    int baseY;
    private int frameIndex;
    private int spare;
    private int ticks;
    private int scrollX;
    private int[] frameSeq;
    private int seqIndex;
    private int dirState;
    private int minX;
    private int maxX;
    private int lowerBound;
    private int upperBound;
    private boolean goingDown;

    public BackgroundScene()
    {
        this.spriteSpeeds=new int[] {randomInRange(1,3),randomInRange(1,3),randomInRange(1,3),randomInRange(1,3),randomInRange(1,3)};
        this.spriteFlip=new int[] {random.nextInt(2),random.nextInt(2),random.nextInt(2),random.nextInt(2),random.nextInt(2)};
        this.spriteImages=new Image[] {Assets.spriteA,Assets.spriteB,Assets.spriteC,Assets.spriteC,Assets.spriteA};
        this.runnerX=GameConfig.width-20;
        this.baseY=GameConfig.height-GameConfig.height/5;
        this.frameIndex=0;
        this.spare=0;
        // Holds each runner frame for five updates, so frames 0, 1 and 2 cycle once every fifteen
        // updates.
        this.frameSeq=new int[] {0,0,0,0,0,1,1,1,1,1,2,2,2,2,2};
        this.dirState=0;
        // maxX starts at 0, so on the first update runnerX (width-20) is past it, which picks a
        // new minX in [10, width/2) and keeps the runner moving left.
        this.minX=30;
        // Both bounds start at height/2 while baseY starts lower on screen, so the first update
        // sees baseY > upperBound, sets goingDown false and draws a real lowerBound.
        this.upperBound=GameConfig.height/2;
        this.lowerBound=GameConfig.height/2;
        this.goingDown=false;
    }

    @Override
    public final void paint(Graphics g)
    {
        g.setColor(0x97CEFF);
        g.fillRect(0,0,GameConfig.width,GameConfig.height);
        // Repaints the area below the ground image's height in the same sky colour.
        g.fillRect(0,Assets.groundImage.getHeight(),GameConfig.width,GameConfig.height);
        g.drawImage(Assets.groundImage,-10,0,0);
        g.drawImage(Assets.cloudImage,scrollX,10,0);
        // Each tile is 48 px wide; the source row is phase*24, and anchor 36 (BOTTOM|LEFT) rests
        // each tile's bottom edge on horizonY.
        for(int i=0;i<GameConfig.width/24+1;++i)
            g.drawRegion(Assets.tileStrip,0,phase*24,48,24,0,0+i*48,this.horizonY,36);
        g.setColor(0x24B6FF);
        g.fillRect(0,this.horizonY,GameConfig.width,GameConfig.height);
        for(int i=0;i<spriteImages.length;++i)
            g.drawRegion(spriteImages[i],0,blinkStates[i]*spriteSizes[i],spriteSizes[i],spriteSizes[i],0,spriteX[i],spriteY[i],0);
        // dirState is passed as the transform: 0 draws the runner as-is and 2 is the MIDP mirror
        // transform, used while it moves right.
        g.drawRegion(Assets.runnerSheet,0,frameIndex*24,30,24,dirState,runnerX,baseY,0);
    }

    // Draws random values below max until one is at least min
    private static int randomInRange(int min, int max)
    {
        int result=0;
        Random rnd=new Random();
        // nextInt(max) gives 0..max-1, so this repeats until a value in [min, max-1] appears; for
        // example randomInRange(1,3) returns 1 or 2.
        for(;result<min; result=rnd.nextInt(max));
        return result;
    }

    @Override
    public final void update()
    {
        // The cloud moves left one pixel every second update and jumps to the right edge once it
        // is fully off-screen.
        ++ticks;
        if(ticks==2)
        {
            ticks=0;
            --scrollX;
        }
        if(scrollX+Assets.cloudImage.getWidth()<0)
            scrollX=GameConfig.width;
        ++seqIndex;
        if(seqIndex==frameSeq.length)
            seqIndex=0;
        frameIndex=frameSeq[seqIndex];
        // Moving left takes 1 or 2 px per update from runnerX and may also lift baseY by one;
        // moving right mirrors this.
        if(dirState==0)
        {
            runnerX-=random.nextInt(2);
            baseY-=random.nextInt(2);
            --runnerX;
        }
        else
            if(dirState==2)
            {
                runnerX+=random.nextInt(2);
                baseY+=random.nextInt(2);
                ++runnerX;
            }
        // Reaching minX picks a fresh maxX in [width/2, width-11] and turns right; passing maxX
        // picks a fresh minX in [10, width/2-1] and turns left.
        if(runnerX<minX)
        {
            maxX=randomInRange(GameConfig.width/2,GameConfig.width-10);
            dirState=2;
        }
        if(runnerX>maxX)
        {
            minX=randomInRange(10,GameConfig.width/2);
            dirState=0;
        }
        // Vertical bob runs apart from the horizontal walk; goingDown means increasing y, and each
        // time a bound is crossed the opposite bound is re-drawn at random.
        if(!goingDown)
            --baseY;
        else
            ++baseY;
        if(baseY>upperBound)
        {
            goingDown=false;
            lowerBound=randomInRange(GameConfig.height/2+10,GameConfig.height-GameConfig.height/4);
        }
        if(baseY<lowerBound)
        {
            goingDown=true;
            upperBound=randomInRange(GameConfig.height-GameConfig.height/4,GameConfig.height-10);
        }
        // tick cycles 0..21, giving phase 0 for ticks 0-7, 1 for 8-14 and 2 for 15-21.
        ++tick;
        if(tick>21)
            tick=0;
        if(tick<=7 && tick>=0)
            phase=0;
        else
            if(tick>7 && tick<=14)
                phase=1;
            else
                phase=2;
        // ticks2 cycles 0..10: blink frame 0 for values 0-4 and frame 1 for 5-10.
        ++ticks2;
        if(ticks2>10)
            ticks2=0;
        if(ticks2<5)
            blinkStates[0]=0;
        else
            blinkStates[0]=1;
        ++ticks3;
        if(ticks3>10)
            ticks3=0;
        if(ticks2<5)
            blinkStates[1]=0;
        else
            blinkStates[1]=1;
        // Each sprite rises by its speed. Once it passes height/2 it restarts at the bottom with a
        // new speed, and sprites 0, 1 and 4 also get a new x in [20, width-21]. Five random values
        // are built for each array, but only entry i is used.
        for(int i=0;i<spriteImages.length;++i)
        {
            spriteY[i]-=spriteSpeeds[i];
            if(spriteY[i]<GameConfig.height/2)
            {
                final int[] randomSpeeds={randomInRange(1,3),randomInRange(1,3),randomInRange(1,3),randomInRange(1,3),randomInRange(1,3)};
                final int[] randomX={randomInRange(20,GameConfig.width-20),randomInRange(20,GameConfig.width-20),randomInRange(20,GameConfig.width-20),randomInRange(20,GameConfig.width-20),randomInRange(20,GameConfig.width-20)};
                spriteY[i]=GameConfig.height;
                spriteSpeeds[i]=randomSpeeds[i];
                spriteFlip[i]=random.nextInt(2);
                if(i==0 || i==1 || i==4)
                    spriteX[i]=randomX[i];
            }
            // Sprites drift right by 0 or 1 px per update and wrap from past the right edge to x
            // 0.
            spriteX[i]+=(random.nextInt(2));
            if(spriteX[i]>GameConfig.width)
                spriteX[i]=0;
            if(spriteX[i]<0)
                spriteX[i]=GameConfig.width;
        }
    }
}
