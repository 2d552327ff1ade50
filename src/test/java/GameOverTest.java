/*
 * Checks the screen reached when the water passes the bottom: a name box whose Ok stores the score
 * in that mode's table, and whose skip command stores nothing.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class GameOverTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    // Plays until the water passes the bottom
    private static TextBox drown(final int mode) throws Exception
    {
        Phone.newGame(mode);
        FlowGame.score=FlowGame.targetScore=30;
        // One pixel past the screen height, so the frames that follow must end the game.
        FlowGame.gameTopY=GameConfig.height+1;
        Phone.frames(121);
        assertTrue(GameConfig.screen instanceof GameOverScreen);
        assertNull(GameConfig.game);
        return (TextBox)Phone.await(TextBox.class);
    }

    @Test
    public void okPutsNameAndScoreInPlaceOfTheLowestScoreItBeats() throws Exception
    {
        final String[] saved={"40","25","70","10","55"};
        // These fill records sc6 to sc10, the mode 1 table.
        for(int i=0;i<5;++i)
            RecordStorage.saveString("sc"+(i+6),saved[i]);
        final TextBox box=drown(1);
        box.setString("An");
        Phone.command(box,"Ok");
        Phone.frames(1);
        assertTrue(GameConfig.screen instanceof ScoreScreen);
        // 30 beats only 10, held in sc9, so that slot alone takes the new score and name; sc7
        // keeps 25 and the mode 0 table stays empty.
        assertEquals("30",RecordStorage.loadString("sc9"));
        assertEquals("An",RecordStorage.loadString("n9"));
        assertEquals("25",RecordStorage.loadString("sc7"));
        assertNull(RecordStorage.loadString("sc1"));
    }

    @Test
    public void skipSavesNothingAndFiveGoesHome() throws Exception
    {
        Phone.command(drown(0),"Bỏ qua");
        // Both tables are checked, sc1 to sc10.
        for(int i=1;i<=10;++i)
            assertNull(RecordStorage.loadString("sc"+i));
        Phone.press(5);
        assertSame(GameConfig.homeScreen,GameConfig.screen);
    }
}
