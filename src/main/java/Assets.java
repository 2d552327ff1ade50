/*
 * Loads each image the game draws once, into static fields filled when the class is first used,
 * each from a resource given by absolute path.
 */
import javax.microedition.lcdui.Image;

final class Assets
{
    static Image spriteSheet=load("/spriteSheet.png");
    static Image tileStrip=load("/tileStrip.png");
    static Image spriteA=load("/spriteA.png");
    static Image spriteB=load("/spriteB.png");
    static Image spriteC=load("/spriteC.png");
    static Image runnerSheet=load("/runnerSheet.png");
    static Image cursor=load("/cursor.png");
    static Image bottomStrip=load("/bottomStrip.png");
    static Image scoreIcon=load("/scoreIcon.png");
    static Image levelIcon=load("/levelIcon.png");
    static Image helpImage=load("/helpImage.png");
    static Image helpImageAlt=load("/helpImageAlt.png");
    static Image titleImage=load("/titleImage.png");
    static Image footerImage=load("/footerImage.png");
    static Image groundImage=load("/groundImage.png");
    static Image cloudImage=load("/cloudImage.png");

    private static Image load(final String name)
    {
        try
        {
            return Image.createImage(name);
        }
        catch(Exception ex)
        {
            // Rethrows any load failure as an unchecked error carrying only the resource name;
            // since this runs during static initialisation, the first use of Assets fails instead
            // of leaving an image null.
            throw new RuntimeException(name);
        }
    }
}
