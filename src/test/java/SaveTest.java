/*
 * Checks that leaving a game with key 13 keeps it separately for each mode, and that continuing
 * from the follow-up menu restores it.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class SaveTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    @Test
    public void continueRestoresTheGameLeftInTheSameMode()
    {
        final int[][] left=new int[2][];
        for(int mode=0;mode<2;++mode)
        {
            final FlowGame game=Phone.newGame(mode);
            // Each mode gets different values, so a restore that mixed up the two saves would fail
            // the checks.
            FlowGame.level=3+mode;
            FlowGame.score=FlowGame.targetScore=40+mode;
            FlowGame.gameTopY=50+mode;
            game.tiles[2][2].frame=-1;
            left[mode]=PlayTest.pictures(game);
            Phone.press(13);
        }
        for(int mode=0;mode<2;++mode)
        {
            Phone.openRow(mode);
            // Pressing 5 without first moving to KHÔNG takes the other choice, which restores the
            // game.
            Phone.press(5);
            assertTrue(GameConfig.screen instanceof PlayScreen);
            assertEquals(3+mode,FlowGame.level);
            assertEquals(40+mode,FlowGame.score);
            assertEquals(50+mode,FlowGame.gameTopY);
            assertArrayEquals(left[mode],PlayTest.pictures(GameConfig.game));
            Phone.press(12);
        }
    }

    @Test
    public void continueWithNoSavedGameStillStartsOne()
    {
        // No game was saved in this fresh record store, yet continuing still reaches play.
        Phone.openRow(0);
        Phone.press(5);
        Phone.frames(40);
        assertTrue(GameConfig.screen instanceof PlayScreen);
    }
}
