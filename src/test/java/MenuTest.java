/*
 * Drives the main menu, the help pages and the high score screen by key presses, and reads the
 * score tables straight from the screen's private fields.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void keysTwoAndEightMoveAndFiveOpensTheRow()
    {
        assertTrue(GameConfig.screen instanceof MenuScreen2);
        assertSame(GameConfig.homeScreen,GameConfig.screen);
        // Four presses of 8 reach row 4, and one press of 2 goes back to row 3, ĐIỂM CAO.
        Phone.press(8);
        Phone.press(8);
        Phone.press(8);
        Phone.press(8);
        Phone.press(2);
        Phone.press(5);
        assertTrue(GameConfig.screen instanceof ScoreScreen);
    }

    @Test
    public void helpTurnsThreePagesThenGoesHome()
    {
        Phone.openRow(4);
        assertTrue(GameConfig.screen instanceof HelpScreen);
        Phone.press(5);
        Phone.press(5);
        assertTrue(GameConfig.screen instanceof HelpScreen);
        Phone.press(5);
        assertSame(GameConfig.homeScreen,GameConfig.screen);
    }

    @Test
    public void highScoresShowBothTablesHighestFirst() throws Exception
    {
        // Records sc1 to sc5 form the first table and sc6 to sc10 the second, each expected
        // highest first.
        final String[] saved={"30","120","5","60","90","7","300","40","1","250"};
        for(int i=0;i<10;++i)
            RecordStorage.saveString("sc"+(i+1),saved[i]);
        Phone.openRow(3);
        Phone.frames(5);
        assertArrayEquals(new String[] {"120","90","60","30","5"},table("scoreA"));
        assertArrayEquals(new String[] {"300","250","40","7","1"},table("scoreB"));
        Phone.press(12);
        assertSame(GameConfig.homeScreen,GameConfig.screen);
    }

    /**
     * Reflection reads a private field of whatever screen is current, so this fails unless that
     * screen is a ScoreScreen.
     */
    private static String[] table(final String name) throws Exception
    {
        final Field field=ScoreScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String[])field.get(GameConfig.screen);
    }
}
