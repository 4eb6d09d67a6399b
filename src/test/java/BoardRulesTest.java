/*
 * Plays one puzzle game in the emulator with its loop stopped, so each test advances
 * LevelController by calling its paint once a frame on an off-screen image. The controller, its
 * BlockRow and its PieceGroup are fetched once into static fields. Before every test, newPiece
 * empties the board, zeroes the scores and spawns the same three-colour piece. Boards are written
 * bottom row first by board and read back with cell. A test reaches a state either by a fixed
 * frame count through step or by stepUntil.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the piece and the board, stepped frame by frame through the puzzle game's
 * LevelController with the game loop stopped.
 */
public class BoardRulesTest {

    static GameScreen screen;
    static LevelController controller;
    static BlockRow blocks;
    static PieceGroup pieces;
    static Graphics graphics;
    static int size;

    @BeforeClass
    public static void start() throws Exception {
        // Emulator.start runs the game once per JVM, so it may return a screen another test class
        // has already used. The loop is stopped only after controller state 1 is reached, so from
        // then on frames advance only through step and stepUntil.
        screen = Emulator.start();
        Emulator.toMainMenu();
        Emulator.play(1);
        Emulator.waitForPlay(1);
        Emulator.stopLoop();
        controller = screen.controller;
        blocks = controller.blocks;
        pieces = controller.pieces;
        graphics = Image.createImage(240, 320).getGraphics();
        size = GameData.blockSize;
    }

    /** An empty board with a new piece of colours 1, 2, 3 (bottom to top) in column 3. */
    @Before
    public void newPiece() {
        blocks.setPieceOrder(new int[0]);
        blocks.reset();
        blocks.value = 0;
        blocks.combo = 0;
        blocks.score = 0;
        controller.panel.setMax(GameData.levelGoals[1]);
        pieces.setSpeed(4, 0);
        pieces.setNextColors(1, 2, 3);
        pieces.spawnPiece();
        // Tests leave the controller in states 2, 4, 5 or 17, and this puts it back in state 1.
        // resetInput drops any key still held, since the wall test ends with one pressed.
        controller.state = 1;
        controller.resetInput();
    }

    /** Fills the board from the bottom: rows[0] is the lowest row, '.' an empty cell. */
    static void board(String... rows) {
        for (int i = 0; i < rows.length; i++) {
            for (int c = 0; c < rows[i].length(); c++) {
                char cell = rows[i].charAt(c);
                // rows[i] lands in array row length-1-i, and a digit becomes its value ('3' gives
                // 3). Columns and rows that the strings leave out keep their contents.
                blocks.cells[c][blocks.cells[c].length - 1 - i] = cell == '.' ? 0 : cell - '0';
            }
        }
    }

    static void tallStackInColumn2() {
        // Colours 1 and 2 alternate from just below HIDDEN down to the floor, giving column 2 a
        // stack taller than the piece with no three equal cells in it.
        for (int r = BlockRow.HIDDEN + 1; r < blocks.cells[2].length; r++) {
            blocks.cells[2][r] = 1 + r % 2;
        }
    }

    static int cell(int column, int rowFromBottom) {
        return blocks.cells[column][blocks.cells[column].length - 1 - rowFromBottom];
    }

    static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            controller.paint(graphics);
        }
    }

    static void stepUntil(int state) {
        for (int i = 0; i < 5000 && controller.state != state; i++) {
            controller.paint(graphics);
        }
        assertEquals(state, controller.state);
    }

    @Test
    public void linesOfThreeMatchInEachDirection() {
        board("1.......", "1.......", "1.......");
        assertTrue("vertical", blocks.findBlasts());
        board("22233...");
        assertTrue("horizontal", blocks.findBlasts());
        assertTrue(blocks.marks[2][blocks.cells[2].length - 1]);
        assertFalse(blocks.marks[3][blocks.cells[3].length - 1]);
        blocks.setPieceOrder(new int[0]);
        // Counting rows from the bottom, the 4s sit at column 0 row 0, column 1 row 1 and column 2
        // row 2. In the board below, the 3s run from column 0 row 2 to column 2 row 0.
        board("4.5.....", "54......", "2.4.....");
        assertTrue("diagonal down to the right", blocks.findBlasts());
        blocks.setPieceOrder(new int[0]);
        board("..3.....", ".3......", "3.......");
        assertTrue("diagonal down to the left", blocks.findBlasts());
        blocks.setPieceOrder(new int[0]);
        board("11.1....", "2.......", "2.......");
        assertFalse("two in a line", blocks.findBlasts());
    }

    @Test
    public void aPieceFallsOnTheGridAndLandsOnTheStack() {
        // The 4 at the bottom of column 3 stops the piece one row up, so its blocks fill rows 1 to
        // 3 and the stack top is four blocks above floorY.
        board("...4....");
        pieces.setSpeed(7, 0);
        stepUntil(2);
        assertEquals(1, cell(3, 1));
        assertEquals(2, cell(3, 2));
        assertEquals(3, cell(3, 3));
        assertEquals(blocks.floorY - 4 * size, blocks.stackTop(3));
        assertEquals(0, (pieces.blockY(0) - controller.baseY) % size);
    }

    @Test
    public void wallsAndStacksStopTheMoves() {
        pieces.setSpeed(1, 0);
        // At speed 1, 40 frames of -3 reach column 0 and 80 frames of -4 reach column 7, so the
        // columns run right from marginX one size apart.
        controller.onKeyPressed(-3);
        step(40);
        assertEquals("the left wall", controller.marginX, pieces.blockX(1));
        controller.cancelInput();
        controller.onKeyPressed(-4);
        step(80);
        assertEquals("the right wall", controller.marginX + 7 * size, pieces.blockX(1));
        controller.cancelInput();

        newPiece();
        tallStackInColumn2();
        step(10);
        controller.onKeyPressed(-3);
        step(20);
        assertEquals("a stack higher than the piece", controller.marginX + 3 * size, pieces.blockX(1));
    }

    @Test
    public void aTapMovesThePieceToItsColumn() {
        controller.onPointerPressed(blocks.columnX(6) + 2, 200);
        step(30);
        controller.releaseInput();
        step(5);
        assertEquals(blocks.columnX(6), pieces.blockX(1));
    }

    @Test
    public void rotationNeedsRoomAndTheSliderFollows() {
        step(10);
        controller.onKeyPressed(-1);
        step(1);
        // A new piece has orientation 3, and -1 turns it to 4. Block 0 ends one column left of
        // block 1 on the same row, and the slider's first point ends a step left of its base.
        assertEquals(4, pieces.orientation());
        assertEquals(pieces.blockX(1) - size, pieces.blockX(0));
        assertEquals(pieces.blockY(1), pieces.blockY(0));
        Slider slider = controller.playField;
        assertEquals(slider.baseX - slider.step, slider.pointX[0]);

        // At the wall there is no room.
        newPiece();
        controller.onKeyPressed(-3);
        step(40);
        controller.cancelInput();
        controller.onKeyPressed(-1);
        step(1);
        assertEquals(3, pieces.orientation());

        // Nor beside a stack as high as the piece.
        newPiece();
        tallStackInColumn2();
        step(10);
        controller.onKeyPressed(-1);
        step(1);
        assertEquals(3, pieces.orientation());
    }

    @Test
    public void aSliderWiderThanItsTrackPaintsTheTrackAcross() {
        // The slider is built 320 wide with bounds of 320 by 240. The pixel at (70, 2) of the
        // painted image must equal the same pixel of sliderImage.
        Slider slider = new Slider(GameData.sliderImage, GameData.sliderDigits, GameData.sliderCells, 320, 1, 7,
                GameData.sliderScoreX, GameData.sliderScoreY, GameData.sliderCellsX, GameData.sliderCellsY);
        slider.setBounds(0, 0, 320, 240);
        Image image = Image.createImage(320, 240);
        slider.paint(image.getGraphics());
        int[] painted = new int[1];
        int[] track = new int[1];
        image.getRGB(painted, 0, 1, 70, 2, 1, 1);
        GameData.sliderImage.getRGB(track, 0, 1, 70, 2, 1, 1);
        assertEquals("the strip left of the track", track[0], painted[0]);
    }

    @Test
    public void swapTurnsTheColours() {
        controller.onKeyPressed(-2);
        // Entry 2 of blocks 0 to 2 held 1, 2, 3 from newPiece, and one -2 gives 3, 1, 2. Each
        // value moves up a block and the top one wraps to block 0.
        assertEquals(3, pieces.blockAt(0)[2]);
        assertEquals(1, pieces.blockAt(1)[2]);
        assertEquals(2, pieces.blockAt(2)[2]);
    }

    @Test
    public void blastsScoreAndFloatingBlocksDropIntoACombo() {
        controller.state = 2;
        pieces.setLanded(0, true);
        pieces.setLanded(1, true);
        pieces.setLanded(2, true);
        blocks.ticks = 0;
        // Worked case: the three 1s in row 0 blast for 3 × 10. The 2 and 3 above them in column 2
        // then drop a row, so the 2 joins the 2s in columns 3 and 4 for a second blast at combo 2,
        // worth 3 × 20. The 3 ends at the bottom of column 2.
        board("11122...", "..2.....", "..3.....");
        int highestCombo = 0;
        for (int i = 0; i < 2000 && controller.state != 1; i++) {
            step(1);
            highestCombo = Math.max(highestCombo, blocks.combo);
        }
        assertEquals(1, controller.state);
        assertEquals(2, highestCombo);
        assertEquals(3 * 10 + 3 * 20, blocks.value);
        assertEquals(blocks.value, controller.playField.value);
        assertEquals(3, cell(2, 0));
        assertEquals(0, cell(3, 0));
        assertEquals(0, blocks.combo);
    }

    @Test
    public void rowsRiseFromBelowAndTheBarTakesTheScore() {
        // Sixteen values give two rows, the first eight on top and the next eight below. Column 0
        // reads 1 over 3, and column 5 is two blocks high.
        blocks.setPieceOrder(new int[] { 1, 2, 1, 2, 1, 2, 1, 2, 3, 4, 3, 4, 3, 4, 3, 4 });
        controller.state = 4;
        stepUntil(1);
        assertEquals(1, cell(0, 1));
        assertEquals(3, cell(0, 0));
        assertEquals(blocks.floorY - 2 * size, blocks.stackTop(5));

        // During play a row rises once its time has come, and the bar takes the score.
        blocks.score = 100;
        // With ticks at RISE_TICKS, one frame of state 5 leads to state 6. Once the controller is
        // back in state 1, column 0 reads 1 at the bottom with 3 above it, and the panel holds the
        // score of 100.
        blocks.ticks = BlockRow.RISE_TICKS;
        controller.state = 5;
        step(1);
        assertEquals(6, controller.state);
        stepUntil(1);
        assertEquals(1, cell(0, 0));
        assertEquals(3, cell(0, 1));
        assertEquals(100, controller.panel.value);
    }

    @Test
    public void aPieceThatLandsAboveTheBoardEndsTheGame() {
        String[] full = new String[GameData.boardRows];
        for (int i = 0; i < full.length; i++) {
            // Column 3, where the piece spawns, is filled to the top with alternating 1 and 2, so
            // it never blasts and leaves the piece no room.
            full[i] = i % 2 == 0 ? "...1...." : "...2....";
        }
        board(full);
        step(5);
        assertEquals(17, controller.state);
    }

    @Test
    public void theSavedBoardComesBackAsItWas() {
        board("12121212", "3.3.3.3.", "....4...");
        // The buffer holds twice the board's cell count. saveTo fills it, and setPieceOrder
        // followed by state 4 rebuilds the board through the same path as the rising rows test.
        int[] saved = new int[GameData.boardColumns * GameData.boardRows * 2];
        blocks.saveTo(saved);
        blocks.setPieceOrder(saved);
        controller.state = 4;
        stepUntil(1);
        assertEquals(1, cell(0, 0));
        assertEquals(3, cell(0, 1));
        assertEquals(2, cell(1, 0));
        assertEquals(0, cell(1, 1));
        assertEquals("the floating block has settled", 4, cell(4, 2));
    }
}
