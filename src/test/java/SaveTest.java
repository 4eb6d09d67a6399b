/*
 * Checks that saved games, Continue and the score tables survive in the record store. The tests
 * run in name order, step1 to step5, and share one started screen, so each step starts where the
 * one before it stopped. Each save check follows the same pattern: quitFromPause writes the save,
 * restart clears what the MIDlet holds and calls loadData, and the asserts compare the reloaded
 * fields with copies taken before the restart. Play then either continues from that save or
 * replaces it with a new game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Saved games, Continue and the score tables, kept in the record store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

    static GameScreen screen;
    static BlastBlox game;
    static LevelController controller;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start();
        game = screen.game;
        controller = screen.controller;
        Resources.framesPerSecond = 100;
    }

    /** Forgets everything the MIDlet holds, then reads it back from the record store as at a start. */
    static void restart() {
        game.savedPuzzle = false;
        game.savedClassic = false;
        game.puzzleBlocks = new int[game.puzzleBlocks.length];
        game.classicBlocks = new int[game.classicBlocks.length];
        // -1 is not a valid level or value, so any valid number seen afterwards must have come
        // from loadData.
        game.puzzleValue = game.puzzleLevel = game.classicValue = game.classicSpeedLevel = -1;
        game.classicLevel = -1;
        game.puzzleScores = new int[5];
        game.classicScores = new int[5];
        // true is the opposite of the empty-store default that step1 expects.
        game.soundEnabled = true;
        game.loadData();
    }

    /** Pause, Quit, and its left softkey. */
    static void quitFromPause() throws InterruptedException {
        // The key sequence goes through state 15, then state 22, and ends at state 11, the state
        // that step2 and step3 expect before Play.
        Emulator.waitForPlay(1);
        Emulator.key(-6);
        assertEquals(15, screen.state);
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(22, screen.state);
        Emulator.key(-6);
        assertEquals(11, screen.state);
    }

    static int[] board() {
        int[] board = new int[game.puzzleBlocks.length];
        // The board is written into an array the size of puzzleBlocks, so it can be compared
        // directly with a saved copy.
        controller.blocks.saveTo(board);
        return board;
    }

    @Test
    public void step1AnEmptyStoreStartsWithDefaults() throws Exception {
        // This step runs first and expects an empty record store, so nothing has been saved yet
        // and loadData gives the defaults.
        game.loadData();
        assertFalse(game.savedPuzzle);
        assertFalse(game.savedClassic);
        assertArrayEquals(new int[5], game.puzzleScores);
        assertFalse(game.soundEnabled);
        // The remaining steps start from the main menu reached here.
        Emulator.toMainMenu();
    }

    @Test
    public void step2PuzzleIsSavedAndContinues() throws Exception {
        Emulator.play(1);
        Emulator.waitForPlay(1);
        controller.playField.raiseValue(250);
        controller.blocks.combo = 0;
        quitFromPause();
        // The value is read after the quit, so it is the value the save holds.
        int value = controller.playField.value;
        // The copy is taken before restart, which replaces puzzleBlocks with a new array.
        int[] saved = (int[]) game.puzzleBlocks.clone();
        restart();
        assertTrue(game.savedPuzzle);
        assertArrayEquals(saved, game.puzzleBlocks);
        assertEquals(value, game.puzzleValue);

        Emulator.play(1);
        // When a save exists, Play stops at state 13 instead of starting the game, and -5
        // continues from the save.
        assertEquals(13, screen.state);
        Emulator.key(-5);
        Emulator.waitForPlay(1);
        assertEquals(value, controller.playField.value);
        assertEquals(1, controller.panel.frame);
        assertArrayEquals(saved, board());
        quitFromPause();
    }

    @Test
    public void step3ClassicIsSavedWithItsSpeedAndContinues() throws Exception {
        Emulator.play(2);
        Emulator.waitForPlay(1);
        // One level-up takes the classic game to level 2 with speed level 1; the continue below
        // expects speed 5.
        Emulator.levelUpClassic();
        quitFromPause();
        int[] saved = (int[]) game.classicBlocks.clone();
        restart();
        assertTrue(game.savedClassic);
        assertEquals(2, game.classicLevel);
        assertEquals(1, game.classicSpeedLevel);

        Emulator.play(2);
        assertEquals(14, screen.state);
        Emulator.key(-5);
        Emulator.waitForPlay(1);
        assertEquals(2, controller.panel.frame);
        assertEquals(1, controller.pieces.speedLevel);
        assertEquals(5, controller.pieces.speed);
        assertArrayEquals(saved, board());
        quitFromPause();
    }

    @Test
    public void step4NewGameReplacesTheSave() throws Exception {
        // Level 7 is set only in memory, so reading 1 afterwards shows that the new game overwrote
        // it.
        game.puzzleLevel = 7;
        Emulator.play(1);
        assertEquals(13, screen.state);
        // The second row leads to the prompt in state 25, and -7 backs out of it to state 13; the
        // second pass confirms with -6 and the game starts at level 1.
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(25, screen.state);
        assertEquals(Resources.titles[3][0], screen.playfield.label.text);
        Emulator.key(-7);
        assertEquals(13, screen.state);
        Emulator.key(-2);
        Emulator.key(-5);
        Emulator.key(-6);
        assertEquals(35, screen.state);
        assertEquals(1, controller.panel.frame);
        assertEquals(1, game.puzzleLevel);
        assertEquals(GameData.levelPieces[1][0], game.puzzleBlocks[0]);
        quitFromPause();
    }

    @Test
    public void step5ScoreTablesKeepTheBestFive() throws Exception {
        // Each call returns the row the score took, or -1 if the score does not fit: 500 goes to
        // row 0; 900 to row 0; 700 to row 1; 100 to row 3; 300 to row 3, which fills the table; 50
        // gets -1 because the lowest score is 100; 200 goes to row 4 and pushes 100 out.
        int[] rows = { game.addClassicScore(500), game.addClassicScore(900), game.addClassicScore(700),
                game.addClassicScore(100), game.addClassicScore(300), game.addClassicScore(50),
                game.addClassicScore(200) };
        assertArrayEquals(new int[] { 0, 0, 1, 3, 3, -1, 4 }, rows);
        assertArrayEquals(new int[] { 900, 700, 500, 300, 200 }, game.classicScores);
        assertEquals(0, game.addPuzzleScore(1000));
        // Saving and then reloading must give back the same five classic scores.
        game.saveData();
        restart();
        assertArrayEquals(new int[] { 900, 700, 500, 300, 200 }, game.classicScores);

        // Scores in the main menu shows both tables, without a marker.
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(31, screen.state);
        assertEquals(24, screen.menuList.stage);
        // The rows are joined with "*#"; the puzzle table comes first, and -2 switches to the
        // classic table.
        assertEquals("1000*#0*#0*#0*#0", screen.menuList.titleLabel.text);
        // A selected index of -1 means that no row is marked.
        assertEquals(-1, screen.menuList.selected);
        Emulator.key(-2);
        assertEquals("900*#700*#500*#300*#200", screen.menuList.titleLabel.text);
        assertEquals(GameData.texts[4][0] + "*#1*#2*#3*#4*#5", screen.menuList.label.text);
    }
}
