/*
 * Runs a tile-matching board game on a Java ME canvas. The board is a gridSize×gridSize array of
 * Sprite tiles with an empty ring of border cells. The player moves a cursor and picks two tiles
 * with the same frame; the pair is removed when findPath finds a route between them through empty
 * cells with fewer than three turns. update is the per-tick driver: it animates the background,
 * counts the shown score toward targetScore, turns an accepted pair into two flying copies, reads
 * keys, and steps a mode machine. Many fields are static, so level, score, cursor, scroll and
 * layout values are shared by every instance and carry into the next FlowGame.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FlowGame extends BaseCanvas {
    /**
     * Scroll destination in pixels; updateScroll eases scrollX/scrollY toward it, and the cursor
     * key handlers reset it to centre the cursor.
     */
    private static int scrollTargetX;
    private static int scrollTargetY;
    private static int scrollVelX;
    private static int scrollVelY;
    /**
     * Fractional scroll carry in sixteenths of a pixel; updateScroll keeps only the low four bits,
     * so sub-pixel motion adds up over later ticks.
     */
    private static int scrollAccX;
    private static int scrollAccY;
    private static int scrollX;
    private static int scrollY;
    /**
     * Upper clamps for scrollX/scrollY, set by the constructor from board size minus screen size
     * and floored at zero.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * Pairs in a fresh board, (gridSize-2)^2/2, which is 32 for gridSize 10; once matchCount
     * reaches it, the next flying tile to arrive sets levelComplete.
     */
    static int pairTotal;

    /**
     * Includes a one-cell border ring that initLevel leaves empty (frame -1), so routes can run
     * around the outer edge of the tiles.
     */
    int gridSize = 10;

    private Random random = new Random();
    /**
     * Indexed [x][y]; a frame of -1 marks an empty cell that paths may cross.
     */
    public Sprite[][] tiles;

    static int level = 1;
    /**
     * The shown score moves by one per tick toward this value, so gains and losses roll in
     * gradually.
     */
    static int targetScore;
    static int score;

    /**
     * Cursor cell; the key handlers wrap it within 1..gridSize-2, so it never rests on the border
     * ring.
     */
    static int cursorX;
    static int cursorY;
    

    /**
     * Ticks left to draw the matched path; set to 10 when a pair is accepted and counted down in
     * update.
     */
    private static int flashTimer;
    /**
     * Null while nothing is chosen; secondSelected is set only when the second pick has the same
     * frame as the first.
     */
    private GridPoint firstSelected;
    private GridPoint secondSelected;
    /**
     * Route of GridPoints ordered from the target back to the start. paint joins consecutive
     * entries with lines.
     */
    private Vector path;
    /**
     * Copies of the pair's cells, kept after the selections are cleared so the matchState block
     * can clear the board cells.
     */
    private int matchX1;
    private int matchY1;
    private int matchX2;
    private int matchY2;

    /**
     * Point that removed tiles fly toward: above the top centre on screens under 320 wide, and
     * right of the screen at mid-height otherwise.
     */
    private int exitX;
    private int exitY;
    /**
     * Becomes 1 when a pending match is recorded and 0 again once the flying copies have been
     * spawned.
     */
    private int matchState = 0;
    /**
     * Extra scroll allowed past maxScrollY: 30 on screens under 300 tall, else 10.
     */
    private static int scrollBottomPad;
    private int scorePanelX;
    /**
     * Number of distinct frames dealt by initLevel; it grows by 2 per level and is capped at 24.
     */
    static int colorCount = 6;
    /**
     * Pixel origin of the board, chosen by the constructor for each screen-width layout.
     */
    static int offsetX;
    static int offsetY;
    /**
     * Y of the water line. It moves down by height/150 every riseInterval ticks, and passing the
     * bottom of the screen ends the game. speedUpActive pulls it back to 10 after a level.
     */
    static int gameTopY = 10;
    /**
     * Tile side in pixels; cells are laid out on a pitch of cellSize+1, so 25 px.
     */
    private int cellSize = 24;
    /**
     * Subtracted from the board's pixel size when the constructor computes the scroll limits.
     */
    private int marginRight;
    private int marginBottom;
    
    private int spareCounterA = 0;

    private int spareCounterB = 0;

    /**
     * Five background sprites held in parallel arrays: index i in every array describes the same
     * sprite (frame, square size, position, speed, direction, image).
     */
    private int[] spriteFrames =  new int[]{0,0,0,0,0};
    private int[] spriteSizes = new int[]{16,24,16,16,16};
    private int[] spriteX = new int[]{GameConfig.width/4, GameConfig.width/2, GameConfig.width-GameConfig.width/5, GameConfig.width/3, 20};
    private int[]  spriteY = new int[]{gameTopY+GameConfig.height/2 - 20,gameTopY+GameConfig.height/2-50, gameTopY+GameConfig.height/2 - 10, gameTopY+GameConfig.height/2 - 30, gameTopY+GameConfig.height/2};
    private Random spriteRandom = new Random();
    /**
     * randomAtLeast(1, 3) yields 1 or 2, the sprite's upward pixels per tick.
     */
    private int[] spriteSpeeds = new int[]{randomAtLeast(1, 3), randomAtLeast(1, 3), randomAtLeast(1, 3),
                        randomAtLeast(1, 3), randomAtLeast(1, 3)};
    private int[] spriteDirections = {spriteRandom.nextInt(2),spriteRandom.nextInt(2),spriteRandom.nextInt(2),spriteRandom.nextInt(2),spriteRandom.nextInt(2)};
    private Image[] spriteImages = {Assets.spriteA, Assets.spriteB, Assets.spriteC, Assets.spriteC, Assets.spriteA};
    /**
     * Game state: 0 settles tiles, 1 drops tiles into their rows, 2 runs a level-up or shake
     * transition, 3 plays the game-over sequence. It starts at 1, so a new board first falls into
     * place.
     */
    int mode;
    /**
     * Row (0..2) of the 24-px frames in tileStrip drawn as the water surface, cycled by animTick.
     */
    private int waveFrame;
    private int frameCounterA;
    private int frameCounterB;
    private int spriteTick;
    /**
     * Set by the fire key when a pair is accepted; the next update scores it and clears the
     * selections.
     */
    private boolean hasPendingMatch = false;
    /**
     * Pairs accepted this level; update resets it when levelComplete is consumed.
     */
    static int matchCount;
    /**
     * Raised by the flying-tile code and consumed at the start of the next update.
     */
    static boolean levelComplete;
    private int animTick = 0;
    /**
     * Ticks between water-line steps; each level lowers it by 20 while it is above 20, giving 120,
     * 100, …, 20.
     */
    static int riseInterval = 120;
    private int riseTick = 0;
    /**
     * Flying copies of removed tiles; a copy whose frame becomes -1 on arrival is no longer moved.
     */
    private Vector movingTiles = new Vector();
    /**
     * Per-column fall speeds indexed by x*x (at most 81 for gridSize 10, within the 150 entries);
     * each tick a tile moves by value/10 pixels.
     */
    int[] waveOffsets;
    /**
     * When a mode-2 transition ends, this triggers a 10% targetScore cut and a reshuffle of the
     * remaining tiles.
     */
    boolean isShaking = false;
    /**
     * Shows the next-level banner. When the mode-2 transition ends it advances the level and
     * rebuilds the board.
     */
    private boolean showLevelText = false;
    /**
     * Counts mode-2 ticks; the transition ends once it passes 25, that is after 26 counted ticks.
     */
    private int modeTimer;

    /**
     * Ticks of the drop animation; after 30 ticks updateRising switches to mode 0.
     */
    private int stateTimer = 0;
    private boolean isGameOver = false;
    /**
     * Game-over animation state: endTextY/endVelY bounce the title, endCol/endRow walk the board,
     * endBounce is the rebound speed, and endTimer counts to 120.
     */
    private int endTextY = 0;
    private int endCol = 1;
    private int endRow = 1;
    private int endVelY = 0;
    private int endBounce = 17;
    private int endTimer = 0;
    /**
     * While true, updateRising shrinks gameTopY by a sixth per tick until it is back at 10.
     */
    private boolean speedUpActive = false;

    /**
     * Picks a layout from the screen size, sets the instance flags, deals a board, then derives
     * the scroll limits.
     */
    public FlowGame() {
        waveOffsets = new int[150];
        mode = 1;
        hasPendingMatch = false;
        animTick = 0;
        riseTick = 0;
        movingTiles = new Vector();
        isShaking = false;
        showLevelText = false;
        stateTimer = 0;

        // Short screens get more room to scroll below the board.
        if (GameConfig.height < 300) {
            scrollBottomPad = 30;
        } else {
            scrollBottomPad = 10;
        }

        scorePanelX = cellSize + offsetX;
        // Three layouts: under 240 wide, 240–319 wide (both with tiles flying up to exitY -30),
        // and 320+ wide, where the board is centred vertically and tiles fly off to the right.
        if (GameConfig.width < 320) {
            exitX = GameConfig.width / 2;
            exitY = -30;

            if (GameConfig.width >= 240) {
                marginRight = 10;
                marginBottom = -25;

                offsetY = 40;
                offsetX = -5;
            } else {
                marginRight = 4;
                marginBottom = 4;
                offsetY = 20;
                offsetX = 1;
            }

        } else {
            marginBottom = 4;

            // Centres a board about 250 px tall; for example, height 320 gives offsetY 35.
            offsetY = (GameConfig.height - 250) / 2;
            offsetX = 0;

            exitX = GameConfig.width + 20;
            exitY = GameConfig.height / 2;
        }
        // initLevel places tiles at offsetX/offsetY, so it must run after the layout branch has
        // set them.
        initLevel();

        // Board pixels minus margin and screen. Example: 10*25 = 250, so width 176 with
        // marginRight 4 gives 250-4-176 = 70, and height 208 with marginBottom 4 gives 38.
        maxScrollX = gridSize * (cellSize + 1) - marginRight - GameConfig.width;
        maxScrollY = gridSize * (cellSize + 1) - marginBottom - GameConfig.height;

        if (maxScrollX < 0) {
            maxScrollX = 0;
        }

        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        if (Settings.soundOn) {
            Sound.play("/2.mid");
        }

        
    }

    // Draws from [0, bound) until the value is at least min.
    private static int randomAtLeast(int min, int bound) {
        // Loops until nextInt returns a value of at least min, so min must be below bound or it
        // never returns; (1, 3) yields 1 or 2.
        int value = 0;
        Random random = new Random();
        while (value < min) {
            value = random.nextInt(bound);
        }
        return value;
    }

    /**
     * Draws back to front: sky, bottom strip, animated water surface at gameTopY, water fill,
     * drifting sprites, HUD, tiles, match path, flying tiles, cursor, then banners.
     */
    public final void paint(Graphics g) {
        g.setColor(0x97CEFF);
        g.fillRect(0, 0, GameConfig.width, GameConfig.height);
        // One extra copy covers the remainder when the width is not a multiple of the strip width.
        for(int i=0; i < GameConfig.width/Assets.bottomStrip.getWidth() + 1;i++){
            g.drawImage(Assets.bottomStrip, + i*Assets.bottomStrip.getWidth(), GameConfig.height , Graphics.BOTTOM | Graphics.LEFT);
        }
       
        for(int i=0; i < GameConfig.width/24 + 1;i++){
            // Each 48-px wide region is drawn at 48-px steps; the source row waveFrame*24 picks
            // the animation frame, and the bottom anchor seats it on the water line.
            g.drawRegion(Assets.tileStrip, 0, waveFrame * 24, 48, 24, 0, 0  + i*48, gameTopY, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.setColor(0x24B6FF);
        g.fillRect(0, gameTopY, GameConfig.width, GameConfig.height);


        for (int i = 0; i<spriteImages.length; i++) {
            // The source row spriteFrames[i]*spriteSizes[i] picks each square sprite's current
            // frame.
            g.drawRegion(spriteImages[i], 0, spriteFrames[i] * spriteSizes[i], spriteSizes[i], spriteSizes[i], 0, spriteX[i], spriteY[i], 0);
        }
        // HUD placement for each layout: the two narrow layouts put score and level across the
        // top, while wide screens stack them down the right side.
        if (GameConfig.width < 320) {
            if (GameConfig.width < 240) {
                g.drawImage(Assets.scoreIcon, 10, offsetY/2-5, 0);
                Fonts.rowFont.drawText(g, new StringBuffer().append(score).toString(), 70, 8, 0);
                g.drawImage(Assets.levelIcon, GameConfig.width-75, offsetY/2, 0);
                Fonts.rowFont.drawText(g, new StringBuffer().append(level).toString(), GameConfig.width -20, 8, 0);
            } else {
                g.drawImage(Assets.scoreIcon, scorePanelX, offsetY/2, 0);
                Fonts.rowFont.drawText(g, new StringBuffer().append(score).toString(), scorePanelX+60, 23, 0);
                g.drawImage(Assets.levelIcon, GameConfig.width-85, offsetY/2, 0);
                Fonts.rowFont.drawText(g, new StringBuffer().append(level).toString(), GameConfig.width -30, 23, 0);
            }
        } else {
            g.drawImage(Assets.scoreIcon, GameConfig.width -70, 30, 0);
            Fonts.rowFont.drawText(g, new StringBuffer().append(score).toString(), GameConfig.width -65, 55, 0);
            g.drawImage(Assets.levelIcon, GameConfig.width-65, GameConfig.height - 80, 0);
            Fonts.rowFont.drawText(g, new StringBuffer().append(level).toString(), GameConfig.width - 60, GameConfig.height -55, 0);
        }


        g.setColor(0);

        // Tiles
        if (GameConfig.width < 240) {
            // Only screens under 240 wide clip the board below the HUD and shift it by the scroll
            // offset; wider screens draw the whole board at a fixed position.
            g.setClip(0, offsetY + 10, 1000, 1000);
            g.translate(-scrollX, -scrollY);
        }
        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                tiles[x][y].paint(g);
            }
        }
        // The clip is reset but the translation is kept, so the path, flying tiles and cursor
        // scroll together with the tiles.
        g.setClip(0, 0, 1000, 1000);
        if (path != null && flashTimer > 0) {
            int px = ((GridPoint) path.elementAt(0)).x;
            int py = ((GridPoint) path.elementAt(0)).y;
            for (int i = 1; i < path.size(); i++) {
                GridPoint cell = (GridPoint) path.elementAt(i);

                g.setColor(0xF2FF2A);
                // Joins cell centres on the 25-px pitch; with a zero offset, cell (2,3) has its
                // centre at (62,87).
                g.drawLine(px * (cellSize + 1) + cellSize / 2 + offsetX, py * (cellSize + 1) + cellSize / 2 + offsetY, cell.x * (cellSize
                        + 1) + cellSize / 2 + offsetX, cell.y * (cellSize + 1) + cellSize / 2 + offsetY);
                px = cell.x;
                py = cell.y;
            }
        }

        // Matched tiles in flight
        for (int i = 0; i < movingTiles.size(); i++) {
            Sprite tile = (Sprite) movingTiles.elementAt(i);
            tile.paint(g);
        }
        
        if (!isGameOver) {
        // The cursor image has two 25-px rows: the top row is shown while a first tile is
        // selected, the second row otherwise. The -1 shift lets its frame surround the 24-px tile.
        if (firstSelected != null) {
            g.drawRegion(Assets.cursor, 0, 0, cellSize+1, cellSize+1, 0, cursorX * (cellSize + 1) - 1 + offsetX, cursorY * (cellSize + 1) - 1 + offsetY, 0);
        } else {
            
            g.drawRegion(Assets.cursor, 0, cellSize+1, cellSize+1, cellSize+1, 0, cursorX * (cellSize + 1) - 1 + offsetX, cursorY * (cellSize + 1) - 1 + offsetY, 0);
        }  
        }
        // Clears the scroll translation so the banners use screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if(isGameOver){
            Fonts.titleFont.drawText(g, "KẾT THÚC GAME", GameConfig.width/2, endTextY, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (showLevelText) {
            // Shows level+1 because level itself is only incremented when the transition ends.
            Fonts.titleFont.drawText(g, new StringBuffer().append("LEVEL ").append(level+1).toString(), GameConfig.width/2, GameConfig.height/2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    // Searches empty cells for a route to the target with fewer than three turns.
    private Vector findPath(GridPoint start, GridPoint target, GridPoint current, int turns, int fromDir, int depth) {
        // The target test comes before the bounds and emptiness checks, so the occupied target
        // cell can be reached. turns counts direction changes, and up to two are allowed, giving
        // three straight segments.
        if (current.x == target.x && current.y == target.y && turns < 3) {
            Vector path = new Vector();
            path.addElement(current);
            return path;
        }

        // The border ring lies inside these bounds, so a route can go around the tiles but not off
        // the grid.
        if (current.x < 0 || current.y < 0 || current.x >= gridSize || current.y >= gridSize) {
            return null;
        }

        // Occupied cells block the route, including the start tile itself.
        if (tiles[current.x][current.y].frame != -1) {
            return null;
        }

        if (turns >= 3) {
            return null;
        }

        // Depth-first search in the fixed order left (0), right (1), up (2), down (3). It never
        // steps straight back the way it came. The first route found is returned, which need not
        // be the shortest, and each caller appends its own cell while unwinding.
        Vector result = null;
        if (current.x > 0 && fromDir != 1) {
            int extraTurns = 0;
            // Continuing in fromDir costs nothing; any other direction adds a turn. For example,
            // arriving with fromDir 1 (moving right) and stepping up raises turns by 1.
            if (fromDir != 0) {
                extraTurns = 1;
            }

            if ((result = findPath(start, target, new GridPoint(current.x - 1, current.y), turns + extraTurns, 0, depth + 1)) != null) {
                result.addElement(current);
                return result;
            }
        }
        if (current.x < gridSize - 1 && fromDir != 0) {
            int extraTurns = 0;
            if (fromDir != 1) {
                extraTurns = 1;
            }

            if ((result = findPath(start, target, new GridPoint(current.x + 1, current.y), turns + extraTurns, 1, depth + 1)) != null) {
                result.addElement(current);
                return result;
            }
        }
        if (current.y > 0 && fromDir != 3) {
            int extraTurns = 0;
            if (fromDir != 2) {
                extraTurns = 1;
            }

            if ((result = findPath(start, target, new GridPoint(current.x, current.y - 1), turns + extraTurns, 2, depth + 1)) != null) {
                result.addElement(current);
                return result;
            }
        }
        if (current.y < gridSize - 1 && fromDir != 2) {
            int extraTurns = 0;
            if (fromDir != 3) {
                extraTurns = 1;
            }
            if ((result = findPath(start, target, new GridPoint(current.x, current.y + 1), turns + extraTurns, 3, depth + 1)) != null) {
                result.addElement(current);
                return result;
            }
        }
        return null;
    }

    private void initLevel() {

        // Every interior cell is filled in matching pairs, so an 8×8 interior holds 32 pairs.
        pairTotal = (gridSize - 2) * (gridSize - 2) / 2;
        int colorIndex;
        // Reseeds from the clock, so each level gets a different deal.
        random.setSeed(System.currentTimeMillis());
        tiles = new Sprite[gridSize][gridSize];

        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                if (!(x == 0 || y == 0 || x == gridSize - 1 || y == gridSize - 1)) {
                    // Only interior rows 1..4 are dealt. Each tile gets a mirror at (gridSize-1-x,
                    // gridSize-1-y) with the same frame, so every tile has a partner; for example,
                    // (2,1) pairs with (7,8). All these sprites start at the top row's y, and
                    // updateRising drops them into place.
                    if (y < gridSize >> 1) {
                        colorIndex = abs(random.nextInt(colorCount));
                        tiles[x][y] = new Sprite(x * (cellSize + 1) + offsetX, 0 * (cellSize + 1) + offsetY, colorIndex);
                        tiles[gridSize - x - 1][gridSize - y - 1] = new Sprite((gridSize - x - 1) * (cellSize + 1) + offsetX, 0 * (cellSize
                                + 1) + offsetY, colorIndex);
                    }
                } else {
                    tiles[x][y] = new Sprite(x * (cellSize + 1) + offsetX, y * (cellSize + 1) + offsetY, -1);
                }
            }
        }

        // 100 random swaps between interior cells. abs(nextInt() % 8) + 1 lies in 1..8, and
        // swapping frames rather than sprites keeps every sprite at its own cell position while
        // preserving the pairs.
        for (int n = 0; n < gridSize * gridSize; n++) {
            int x1 = abs(random.nextInt() % (gridSize
                    - 2)) + 1;
            int y1 = abs(random.nextInt() % (gridSize
                    - 2)) + 1;
            int x2 = abs(random.nextInt() % (gridSize
                    - 2)) + 1;
            int y2 = abs(random.nextInt() % (gridSize
                    - 2)) + 1;
            int temp = tiles[x1][y1].frame;
            tiles[x1][y1].frame = tiles[x2][y2].frame;
            tiles[x2][y2].frame = temp;
        }

        cursorY = 1;
        cursorX = 1;

        // Aims the scroll so the cursor sits near the centre of the screen.
        scrollTargetX = cursorX * cellSize - (GameConfig.width >> 1);
        scrollTargetY = cursorY * cellSize - (GameConfig.height >> 1);

        updateScroll();
    }

    private static void updateScroll() {
        // The velocity is twice the remaining distance in sixteenths, so each tick covers about
        // 1/8 of the gap. Example: a gap of 80 gives 160/16 = 10 px with no remainder.
        if (scrollX != scrollTargetX || scrollY != scrollTargetY) {
            scrollVelX = scrollTargetX - scrollX << 1;
            scrollVelY = scrollTargetY - scrollY << 1;

            scrollAccX += scrollVelX;
            scrollX += scrollAccX >> 4;
            // With two's complement, >>4 floors and &0xf keeps 0..15 even for negative sums, so
            // the carry stays consistent in both directions.
            scrollAccX &= 0xf;

            scrollAccY += scrollVelY;
            scrollY += scrollAccY >> 4;
            scrollAccY &= 0xf;

            if (scrollX < 0) {
                scrollX = 0;
            }
            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }
            // Vertical scroll is kept between 10 and maxScrollY + scrollBottomPad.
            if (scrollY < 10) {
                scrollY = 10;
            }
            if (scrollY > maxScrollY + scrollBottomPad) {
                scrollY = maxScrollY + scrollBottomPad;
            }
        }
    }

    private static int abs(int x) {
        // Integer.MIN_VALUE comes back unchanged; callers only pass values like nextInt() % 8,
        // which lie in -7..7.
        return x > 0 ? x : -x;
    }

    private void resetCellStates() {
        // Returns every tile to mode 1, undoing the mode 0 that the fire key puts on selected
        // tiles.
        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                tiles[x][y].mode = 1;
            }
        }
    }

    private void updateRising() {
        // For 30 ticks, columns accelerate down toward their rows and are clamped at their resting
        // y. Each column's entry is incremented once per cell, gridSize times per tick, so later
        // rows fall faster. The movement pauses while shaking, on game over or during the banner.
        if (stateTimer < 30) {
            stateTimer++;
            for (int x = 0; x < gridSize; x++) {
                for (int y = 0; y < gridSize; y++) {
                    if (!isShaking && !isGameOver && !showLevelText) {
                        waveOffsets[x * x]++;
                        tiles[x][y].y = tiles[x][y].y + waveOffsets[x * x] / 10;
                        if (tiles[x][y].y > y * (cellSize + 1) + offsetY) {
                            tiles[x][y].y = y * (cellSize + 1) + offsetY;
                        }
                    }
                }
            }
        } else {
            mode = 0;
        }
        if (speedUpActive) {
            // Eases the water line back up; for example, 60 → 50 → 42 → 35, until it drops below
            // 10 and is pinned at 10.
            gameTopY = gameTopY  - gameTopY/6;
            if(gameTopY < 10){
                speedUpActive = false;
                gameTopY = 10;
            }

            
        }
        
    }

    private void shuffleTiles() {
        // Like initLevel's shuffle, but both cells are redrawn until they are occupied, so only
        // remaining tiles trade frames. This needs at least one tile on the board or the loops
        // never end.
        for (int n = 0; n < gridSize * gridSize; n++) {
            int x1;
            int y1;
            do {
                x1 = abs(random.nextInt() % (gridSize
                        - 2)) + 1;
                y1 = abs(random.nextInt() % (gridSize
                        - 2)) + 1;
            } while (tiles[x1][y1].frame == -1);

            int x2;
            int y2;
            do {
                x2 = abs(random.nextInt() % (gridSize
                        - 2)) + 1;
                y2 = abs(random.nextInt() % (gridSize
                        - 2)) + 1;
            } while (tiles[x2][y2].frame == -1);

            int temp = tiles[x1][y1].frame;
            tiles[x1][y1].frame = tiles[x2][y2].frame;
            tiles[x2][y2].frame = temp;
        }
    }

    private void settleTiles() {
        // Runs in mode 0 only when GameMode.selected is 1. An empty cell swaps with the sprite
        // above it, which gets velocityY 3 and mode 3, so gaps move up one row per pass while
        // tiles fall. The swapped sprite keeps its pixel y until the overlap branch aligns it
        // against the tile below.
        for (int x = 0; x < gridSize - 1; x++) {
            for (int y = 1; y < gridSize - 1; y++) {
                if (tiles[x][y].frame == -1) {
                    tiles[x][y - 1].velocityY = 3;
                    tiles[x][y - 1].mode = 3;
                    Sprite temp = tiles[x][y];
                    tiles[x][y] = tiles[x][y - 1];
                    tiles[x][y - 1] = temp;
                } else if (tiles[x][y].y > tiles[x][y + 1].y - (cellSize + 1)) {
                    // A tile that has sunk into the one below is snapped to one pitch above it and
                    // stopped.
                    tiles[x][y].velocityY = 0;
                    tiles[x][y].y = tiles[x][y + 1].y - (cellSize + 1);
                    tiles[x][y].mode = 1;
                }
            }
        }
    }

    public final void update() {
        // The order of steps matters: the level flag, animations, tile updates, score, match
        // resolution, flying tiles, scroll, input, then the mode step.
        super.baseUpdate();
        // Enters the mode-2 transition with the banner, zeroes the column speeds, starts pulling
        // the water line back, and restarts the pair count.
        if (levelComplete) {
            levelComplete = false;
            mode = 2;
            for (int x = 0; x < gridSize; x++) {
                for (int y = 0; y < gridSize; y++) {
                    waveOffsets[x * x] = 0;
                }
            }
            showLevelText = true;
            speedUpActive = true;
            matchCount = 0;
        }
        // Once the water line passes the bottom of the screen, the game-over mode takes over.
        if (gameTopY > GameConfig.height) {
            mode = 3;
        }

        spriteTick++;
        if(spriteTick>10){
             spriteTick = 0;
        }
        // animTick cycles 0..30: waveFrame is 0 for 0–9, 1 for 10–19 and 2 for 20–30.
        animTick++;
        if(animTick>30){
            animTick = 0;
        }
        if (animTick < 10 && animTick >= 0) {
            waveFrame = 0;
        } else if (animTick >= 0 && animTick < 20) {
            waveFrame = 1;
        } else {
            waveFrame = 2;
        }
        // The equality test needs riseTick reset whenever riseInterval shrinks. For example, at
        // interval 120 and height 300 the line moves 2 px every 120 ticks.
        riseTick++;
        if (riseTick == riseInterval) {
            riseTick = 0;
            gameTopY = gameTopY + GameConfig.height / 150;
        }
        // Sprites drift up by their speed. Above the water line they respawn at the bottom with a
        // new speed, and only sprites 0, 1 and 4 get a new x. Their x creeps right by 0 or 1 per
        // tick and wraps across the screen.
        for (int idx = 0; idx < spriteImages.length; idx++) {
            spriteY[idx] = spriteY[idx] - spriteSpeeds[idx];
        
            if (spriteY[idx] < gameTopY) {
            int[] newSpeeds = {randomAtLeast(1, 3), randomAtLeast(1, 3), randomAtLeast(1, 3),
                              randomAtLeast(1, 3), randomAtLeast(1, 3)};
                               int[] newX = {randomAtLeast(20, GameConfig.width-20),randomAtLeast(20, GameConfig.width-20),randomAtLeast(20, GameConfig.width-20),randomAtLeast(20, GameConfig.width-20),randomAtLeast(20, GameConfig.width-20)};
                spriteY[idx] = GameConfig.height;
                spriteSpeeds[idx] = newSpeeds[idx];
                spriteDirections[idx] = spriteRandom.nextInt(2);
                if(idx == 0 || idx == 1 || idx ==4){
                   spriteX[idx] = newX[idx];
                }
                 
            }
            
            spriteX[idx] = spriteX[idx] + spriteRandom.nextInt(2);

            if (spriteX[idx] > GameConfig.width) {
                spriteX[idx] = 0;
            }
            
            if (spriteX[idx] < 0) {
                spriteX[idx] = GameConfig.width;
            }
        }

        // Each counter runs 0..10: frame 0 for 0–4 and frame 1 for 5–10. Only sprites 0 and 1
        // animate.
        frameCounterA++;
        if(frameCounterA > 10) frameCounterA = 0;
        if (frameCounterA < 5) {
            spriteFrames[0] = 0;
        } else {
            spriteFrames[0] = 1;
        }

        frameCounterB++;
        if(frameCounterB > 10) frameCounterB = 0;
        if (frameCounterB < 5) {
            spriteFrames[1] = 0;
        } else {
            spriteFrames[1] = 1;
        }

        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                tiles[x][y].update();
            }
        }

        
        if (score < targetScore) {
            score++;
        } else if (score > targetScore) {
            score--;
        }
         

        // A pair scores the Manhattan distance between its tiles; for example, (2,3) and (5,1) add
        // 3 + 2 = 5.
        if (hasPendingMatch) {
            matchState = 1;
             
            if (secondSelected.x > firstSelected.x) {
                targetScore =  targetScore + (secondSelected.x - firstSelected.x);
            } else {
                targetScore = targetScore + (firstSelected.x - secondSelected.x);
            }
            if (secondSelected.y > firstSelected.y) {
                targetScore = targetScore + (secondSelected.y - firstSelected.y);
            } else {
                targetScore = targetScore + (firstSelected.y - secondSelected.y);
            }
            hasPendingMatch = false;
            matchX1 = firstSelected.x;
            matchY1 = firstSelected.y;
            matchX2 = secondSelected.x;
            matchY2 = secondSelected.y;
            firstSelected = null;
            secondSelected = null;
        }

        if (matchState == 1) {

            // The copies must read the frames before the cells are set to -1 below.
            Sprite movingTile1 = new Sprite(matchX1 * cellSize + offsetX, matchY1 * cellSize + offsetY, tiles[matchX1][matchY1].frame);
            movingTiles.addElement(movingTile1);
            Sprite movingTile2 = new Sprite(matchX2 * cellSize + offsetX, matchY2 * cellSize + offsetY, tiles[matchX2][matchY2].frame);
            movingTiles.addElement(movingTile2);

            tiles[matchX1][matchY1].frame = -1;
            tiles[matchX2][matchY2].frame = -1;
            matchState = 0;
        }

        // Move matched tiles toward the exit point
        if (movingTiles.size() > 0) {
            // Each step is ((x+t)/2 + x)/2 + x)/2 = (7x+t)/8, so a copy closes 1/8 of the gap per
            // tick. Example: y 200 toward -30 gives (1400-30)/8 = 171.
            for (int i = 0; i < movingTiles.size(); i++) {
                Sprite movingTile = (Sprite) movingTiles.elementAt(i);
                int targetX = exitX;
                int targetY = exitY;
                if (movingTile.frame != -1) {
                    movingTile.x = (((movingTile.x + targetX)/2 + movingTile.x)/2 + movingTile.x)/2;
                    movingTile.y = (((movingTile.y + targetY)/2 + movingTile.y)/2 + movingTile.y)/2 ;

                    // On narrow layouts a copy arrives within 15 px of exitY; on wide ones, within
                    // 20 px of exitX. The first arrival after matchCount reaches pairTotal ends
                    // the level.
                    if (GameConfig.width < 320) {
                        if (movingTile.y <= targetY + 15 && movingTile.frame != -1) {
                            movingTile.frame = -1;
                            if (matchCount >= pairTotal) {
                                levelComplete = true;
                            }
                        }
                    } else {
                        if (movingTile.x >= targetX - 20 && movingTile.frame != -1) {
                            movingTile.frame = -1;
                            if (matchCount >= pairTotal) {
                                levelComplete = true;
                            }
                        }
                    }
                }
            }
        }

        updateScroll();

        if (flashTimer > 0) {
            flashTimer--;
        }

        // Both keys save the game and return to the menu; they are cleared first so the press is
        // not handled again.
        if (GameConfig.keys[12] || GameConfig.keys[13]) {
            GameConfig.keys[12] = false;
            GameConfig.keys[13] = false;
            MenuScreen.saveGame();
            GameConfig.screen = GameConfig.homeScreen = new MenuScreen2();
        }
        //Trái
        if (GameConfig.keys[4]) {
            GameConfig.keys[4] = false;
            cursorX--;
            // The cursor wraps inside the interior, so moving left from column 1 lands on column
            // 8.
            if (cursorX < 1) {
                cursorX = gridSize - 2;
            }
            scrollTargetX = cursorX * (cellSize - 1) - (GameConfig.width >> 1);
        }
        //Phải
        if (GameConfig.keys[6]) {
            GameConfig.keys[6] = false;
            cursorX++;
            if (cursorX >= gridSize - 1) {
                cursorX = 1;
            }
            scrollTargetX = cursorX * (cellSize - 1) - (GameConfig.width >> 1);
        }
        //Lên
        if (GameConfig.keys[2]) {
            GameConfig.keys[2] = false;
            cursorY--;
            if (cursorY < 1) {
                cursorY = gridSize - 2;
            }
            scrollTargetY = cursorY * cellSize - (GameConfig.height >> 1);
        }

        if (GameConfig.height < 300) {
            GameConfig.keys[12] = false;
        }

        //Xuống
        if (GameConfig.keys[8]) {
            GameConfig.keys[8] = false;
            cursorY++;
            if (cursorY >= gridSize - 1) {
                cursorY = 1;
            }
            scrollTargetY = cursorY * (cellSize - 1) - (GameConfig.height >> 1);
        }
        //Bắn
        if (GameConfig.keys[5]) {
            // Fire key. A press is ignored while a match is pending, and a completed earlier
            // selection is dropped before the press is read.
            GameConfig.keys[5] = false;
            System.out.println(matchCount);
            if (!hasPendingMatch) {
                if (secondSelected != null) {
                    firstSelected = null;
                    secondSelected = null;
                    path = null;
                }

                // The first pick may be any non-empty cell.
                if (firstSelected == null) {
                    if (tiles[cursorX][cursorY].frame != -1) {
                        firstSelected = new GridPoint(cursorX, cursorY);
                        tiles[cursorX][cursorY].mode = 0;
                    }
                } else if (tiles[cursorX][cursorY].frame == tiles[firstSelected.x][firstSelected.y].frame) {

                    // The second pick must share the first pick's frame; an empty cell has frame
                    // -1, so it goes to the mismatch branch.
                    secondSelected = new GridPoint(cursorX, cursorY);
                    tiles[cursorX][cursorY].mode = 0;
                    GridPoint fromPoint = firstSelected;
                    GridPoint toPoint = secondSelected;

                    // Neighbouring tiles need no search.
                    if (abs(fromPoint.x - toPoint.x) + abs(fromPoint.y - toPoint.y) == 1) {
                        path = new Vector();
                        path.addElement(toPoint);
                    } else {
                        // Tries each of the four first steps with zero turns. The fromDir passed
                        // is that step's direction, so going straight on is free.
                        path = findPath(fromPoint, toPoint, new GridPoint(fromPoint.x - 1, fromPoint.y), 0, 0, 0);
                        if (path == null) {
                            path = findPath(fromPoint, toPoint, new GridPoint(fromPoint.x + 1, fromPoint.y), 0, 1, 0);
                        }
                        if (path == null) {
                            path = findPath(fromPoint, toPoint, new GridPoint(fromPoint.x, fromPoint.y - 1), 0, 2, 0);
                        }
                        if (path == null) {
                            path = findPath(fromPoint, toPoint, new GridPoint(fromPoint.x, fromPoint.y + 1), 0, 3, 0);
                        }
                    }
                    // Appending the start last gives a path that runs from target to start.
                    if (path != null) {
                        path.addElement(fromPoint);
                    }
                    // With no route, both picks and their highlights are cleared. A found route
                    // queues the match, shows it for 10 ticks and counts the pair.
                    if (path == null) {
                        firstSelected = null;
                        secondSelected = null;
                        resetCellStates();
                    } else {
                        hasPendingMatch = true;
                        flashTimer = 10;
                        matchCount++;
                    }
                } else {
                    // A mismatch clears the highlight and the first pick; the cursor tile is not
                    // selected instead.
                    resetCellStates();
                    firstSelected = null;
                    System.out.println("NOT MATCH");
                }
            }
        }


         

        switch (mode) {
            case 0:
                if (GameMode.selected == 1) {
                    settleTiles();
                }
                break;

            case 1:
                updateRising();
                return;

            case 2:
                // While shaking or showing the banner, columns accelerate upward (speed falls by
                // x+1 per cell per tick) and are clamped at the top row.
                if (isShaking || showLevelText) {
                    for (int x = 0; x < gridSize; x++) {
                        for (int y = 0; y < gridSize; y++) {
                            waveOffsets[x * x] = waveOffsets[x * x] - (x + 1);
                            tiles[x][y].y = tiles[x][y].y + waveOffsets[x * x] / 10;
                            if (tiles[x][y].y < 0 * (cellSize + 1) + offsetY) {
                                tiles[x][y].y = 0 * (cellSize + 1) + offsetY;
                            }
                        }
                    }
                    modeTimer++;
                }
                // Ending the transition returns to mode 1 with stateTimer 0, so the tiles drop
                // into place again.
                if (modeTimer > 25) {
                    mode = 1;
                    modeTimer = 0;
                    stateTimer = 0;
                    if (isShaking) {
                        targetScore -= targetScore / 10;
                        isShaking = false;
                        shuffleTiles();
                    }
                    if (showLevelText) {
                        showLevelText = false;
                        // colorCount climbs 6, 8, … up to 24.
                        level++;
                        colorCount = colorCount + 2;
                        if (colorCount > 24) {
                            colorCount = 24;
                        }
                        initLevel();
                        if (riseInterval > 20) {
                            riseInterval -= 20;
                        }
                        // Restarting riseTick stops it from sitting above the new, smaller
                        // riseInterval, where the equality test would never fire.
                        riseTick = 0;
                    }
                    showLevelText = false;
                    for (int x = 0; x < gridSize; x++) {
                        for (int y = 0; y < gridSize; y++) {
                            waveOffsets[x * x] = 0;
                        }
                    }
                    return;
                }
                break;

            case 3:
                // Input that could leave the screen is cleared on every game-over tick.
                isGameOver = true;
                GameConfig.keys[5] = false;
                GameConfig.keys[12] = false;
                GameConfig.keys[13] = false;

                // Gravity of 3 per tick. Passing mid-height pins the title there and rebounds it
                // with endBounce, which shrinks by 4 each time (17, 13, 9, …).
                endVelY = endVelY + 3;
                endTextY = endTextY + endVelY;

                if (endTextY > GameConfig.height / 2) {
                    endTextY = GameConfig.height / 2;
                    endVelY = -endBounce;
                    endBounce -= 4;
                }

                // Marks one tile per tick with mode 3, walking columns 1..9 row by row; the walk
                // stops advancing once endRow reaches gridSize-1.
                tiles[endCol][endRow].mode = 3;

                if (endRow < gridSize - 1) {
                    endCol++;
                    if (endCol > gridSize - 1) {
                        endCol = 1;
                        endRow++;
                        if (endRow > gridSize - 1) {
                            endRow = 0;
                        }
                    }
                }
                endTimer++;
                // After 120 ticks the game-over screen replaces this canvas.
                if (endTimer == 120) {
                    endTimer = 0;
                    isGameOver = false;
                    GameConfig.screen = new GameOverScreen();
                }
                return;
        }
    }
}
