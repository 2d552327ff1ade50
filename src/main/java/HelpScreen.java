/*
 * Shows three pages of help text whose lines drop into place each time a page opens. Key 5 turns
 * to the next page, and pressing it on the last page sets GameConfig.nextScreen to the home
 * screen. The menu background is painted and updated under the text on every frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends BaseCanvas
{
    private String[] ruleLines={"* Nối hai hình giống nhau","trước khi bị cạn nước.","","* Lưu ý :","Bạn không thể nối 2 hình","cách nhau quá 3 đường."};
    private String[] tipLines={"* Hai hình càng cách xa","bạn càng được nhiều điểm.","* Một ô đường đi là 1 điểm.","* Nếu hết đường đi bạn có","thể vào menu đổi lại hình","nhưng sẽ mất 1/10 tổng số điểm."};
    private String[] controlLines={"* Phím 2,4,6,8 để dy chuyển","Phím 5 để chọn","Phím leftSoftkey hoặc rightSoftkey","để vào dừng game và vào menu"};
    private String[][] pages={ruleLines,tipLines,controlLines};
    /**
     * Sized ten so any page of up to ten lines fits; the pages shown have at most six.
     */
    private int[] lineY=new int[10];
    private int pageIndex=0;
    private int[] lineSpeed=new int[10];
    private Image image=Assets.helpImage;

    public HelpScreen()
    {
        for(int i=0;i<pages[pageIndex].length;++i)
            lineY[i]=GameConfig.height/5;
    }

    @Override
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0,0,GameConfig.width,GameConfig.height);
        GameConfig.menu.paint(g);
        // Anchor 3 (HCENTER|VCENTER) centres the image just above the bottom edge.
        g.drawImage(image,GameConfig.width/2,GameConfig.height-15,3);
        for(int i=0;i<pages[pageIndex].length;++i)
            Fonts.bodyFont.drawText(g,pages[pageIndex][i],GameConfig.width/2,lineY[i],3);
    }

    @Override
    public final void update()
    {
        super.baseUpdate();
        GameConfig.menu.update();
        for(int i=0;i<pages[pageIndex].length;++i)
        {
            lineSpeed[i]+=i+1;
            lineY[i]+=lineSpeed[i]/6+i;
            if(lineY[i]>GameConfig.height/5+i*22)
                lineY[i]=GameConfig.height/5+i*22;
        }
        if(GameConfig.keys[5])
        {
            // Clearing the key makes one press turn exactly one page.
            GameConfig.keys[5]=false;
            if(pageIndex<pages.length-1)
            {
                ++pageIndex;
                // Resets the new page's lines to the top with zero speed so the drop animation
                // replays.
                for(int i=0;i<pages[pageIndex].length;++i)
                {
                    lineY[i]=GameConfig.height/5;
                    lineSpeed[i]=0;
                }
                if(pageIndex==3)
                    image=Assets.helpImageAlt;
            }
            else
                GameConfig.nextScreen=GameConfig.homeScreen;
        }
    }
}
