/*
 * Pairs a proportional font of fixed style and size with an RGB colour, giving four shared text
 * styles; drawText sets both on the Graphics before drawing, so each call leaves them set for
 * later drawing.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class Fonts
{
    static final Fonts bodyFont=new Fonts(Font.STYLE_PLAIN,Font.SIZE_SMALL,0xFFFFFF);
    static final Fonts titleFont=new Fonts(Font.STYLE_BOLD,Font.SIZE_LARGE,0xFFF200);
    static final Fonts headerFont=new Fonts(Font.STYLE_BOLD,Font.SIZE_MEDIUM,0x1560DE);
    static final Fonts rowFont=new Fonts(Font.STYLE_PLAIN,Font.SIZE_MEDIUM,0xFFFFFF);
    private final Font font;
    private final int color;

    private Fonts(final int style, final int size, final int color)
    {
        this.font=Font.getFont(Font.FACE_PROPORTIONAL,style,size);
        this.color=color;
    }

    // anchor 0 = top-left at (x,y), 1 = top-right, 3 = centred on (x,y)
    final void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        g.setFont(font);
        g.setColor(color);
        if(anchor==3)
            g.drawString(text,x,y-font.getHeight()/2,Graphics.TOP|Graphics.HCENTER);
        else
            if(anchor==1)
                g.drawString(text,x,y,Graphics.TOP|Graphics.RIGHT);
            else
                g.drawString(text,x,y,Graphics.TOP|Graphics.LEFT);
    }
}
