/*
 * Plays the board through the emulator: picks tiles with the cursor, then checks cleared tiles,
 * score, level change, shuffle and falling tiles. Each board is set by hand before picking, so
 * every case has a known route between its two tiles.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.sound.midi.MidiSystem;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
    @Before
    public void start() throws Exception
    {
        Phone.start();
    }

    /**
     * Flattens the 10 by 10 grid column by column: index i is tile x=i/10, y=i%10, so tile (5,4)
     * lands at 54.
     */
    static int[] pictures(final FlowGame game)
    {
        final int[] all=new int[100];
        for(int i=0;i<100;++i)
            all[i]=game.tiles[i/10][i%10].frame;
        return all;
    }

    /**
     * Sets only the inner 8 by 8 cells; rows and columns 0 and 9 keep their frames.
     */
    private static void fill(final FlowGame game, final int frame)
    {
        for(int x=1;x<9;++x)
        {
            for(int y=1;y<9;++y)
                game.tiles[x][y].frame=frame;
        }
    }

    @Test
    public void newGameStartsLevelOneWithMusicAndASoftKeyLeavesIt() throws Exception
    {
        FlowGame.level=4;
        FlowGame.score=FlowGame.targetScore=50;
        // Cleared so that the check below proves the new game made its own player.
        Sound.player=null;
        Phone.newGame(0);
        assertTrue(GameConfig.screen instanceof PlayScreen);
        assertEquals(1,FlowGame.level);
        assertEquals(0,FlowGame.score);
        assertEquals("audio/midi",Sound.player.getContentType());
        assertEquals(1,MidiSystem.getSequence(GMidlet.class.getResourceAsStream("/2.mid")).getTracks().length);
        Phone.press(13);
        assertTrue(GameConfig.screen instanceof MenuScreen2);
        assertSame(GameConfig.homeScreen,GameConfig.screen);
    }

    @Test
    public void equalPicturesOnARouteOfTwoTurnsGoAndScoreTheirDistance()
    {
        final FlowGame game=Phone.newGame(0);
        fill(game,1);
        // The route (3,3), (4,3), (4,4), (5,4) turns twice through the two emptied cells, and its
        // distance of 2+1 gives the score of 3.
        game.tiles[3][3].frame=game.tiles[5][4].frame=2;
        game.tiles[4][3].frame=game.tiles[4][4].frame=-1;
        Phone.pick(3,3);
        Phone.pick(5,4);
        Phone.frames(10);
        assertEquals(-1,game.tiles[3][3].frame);
        assertEquals(-1,game.tiles[5][4].frame);
        assertEquals(3,FlowGame.score);
    }

    @Test
    public void differentPicturesOrARouteOfThreeTurnsStay()
    {
        final FlowGame game=Phone.newGame(0);
        fill(game,1);
        // Reaching (5,5) needs (3,3), (4,3), (4,4), (5,4), (5,5), a route that turns three times.
        game.tiles[3][3].frame=game.tiles[5][5].frame=2;
        game.tiles[4][3].frame=game.tiles[4][4].frame=game.tiles[5][4].frame=-1;
        final int[] before=pictures(game);
        Phone.pick(3,3);
        // Picking a tile of picture 1 after one of picture 2 must also leave both in place.
        Phone.pick(2,2);
        Phone.pick(3,3);
        Phone.pick(5,5);
        Phone.frames(10);
        assertArrayEquals(before,pictures(game));
        assertEquals(0,FlowGame.targetScore);
    }

    @Test
    public void clearingEveryPairStartsTheNextLevelWithTwoMorePictures()
    {
        final FlowGame game=Phone.newGame(0);
        fill(game,-1);
        game.tiles[4][4].frame=game.tiles[5][4].frame=5;
        // One pair short of the total, so this match ends the level.
        FlowGame.matchCount=FlowGame.pairTotal-1;
        final int colors=FlowGame.colorCount;
        Phone.pick(4,4);
        Phone.pick(5,4);
        Phone.frames(80);
        assertEquals(2,FlowGame.level);
        assertEquals(colors+2,FlowGame.colorCount);
        int placed=0;
        for(int i=0;i<100;++i)
            placed+=pictures(game)[i]==-1?0:1;
        // The next level fills all 64 inner cells.
        assertEquals(64,placed);
    }

    @Test
    public void shuffleTakesATenthAndReshufflesTheSamePictures()
    {
        final FlowGame game=Phone.newGame(0);
        FlowGame.score=FlowGame.targetScore=100;
        final int[] before=pictures(game);
        Phone.press(12);
        Phone.openRow(2);
        assertTrue(GameConfig.screen instanceof PlayScreen);
        Phone.frames(30);
        // 100 less a tenth gives 90.
        assertEquals(90,FlowGame.targetScore);
        final int[] after=pictures(game);
        assertFalse(Arrays.equals(before,after));
        Arrays.sort(before);
        Arrays.sort(after);
        // Once sorted, both arrays hold the same frames, so the shuffle only moved pictures.
        assertArrayEquals(before,after);
        Phone.frames(40);
        assertEquals(0,game.mode);
    }

    @Test
    public void inTimeModeATileFallsIntoAnEmptiedCell()
    {
        final FlowGame game=Phone.newGame(1);
        // Key 8 raises cursorY, so (4,4) sits just above (4,5); clearing (4,5) lets picture 3 fall
        // into it.
        game.tiles[4][5].frame=game.tiles[5][5].frame=7;
        game.tiles[4][4].frame=3;
        Phone.pick(4,5);
        Phone.pick(5,5);
        Phone.frames(3);
        assertEquals(3,game.tiles[4][5].frame);
    }
}
