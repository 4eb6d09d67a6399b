import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The three modes played through the game screen, with keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    static GameScreen screen;
    static LevelController controller;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start();
        Resources.framesPerSecond = 100;
        Emulator.toMainMenu();
        controller = screen.controller;
    }

    /** A short press of a direction key: held until the piece starts to move, then let go. */
    static void move(int code) throws InterruptedException {
        final PieceGroup pieces = controller.pieces;
        final int x = pieces.blockX(1);
        screen.keyPressed(code);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return pieces.blockX(1) != x;
            }
        });
        screen.keyReleased(code);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return pieces.isAligned();
            }
        });
    }

    static void readPages() throws InterruptedException {
        while (screen.state == 36) {
            Emulator.key(-2);
        }
    }

    static void waitForColors(final int color) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen.state == 35 && controller.state == 1 && !controller.pieces.isLanded(0)
                        && controller.pieces.blockAt(1)[2] == color;
            }
        });
    }

    /** In state 1, lets the next rise fill the bar. */
    static void fillBar() throws InterruptedException {
        Emulator.waitForPlay(1);
        controller.blocks.score = GameData.levelGoals[controller.panel.frame];
        controller.blocks.ticks = BlockRow.RISE_TICKS;
    }

    /** Fills the piece's column to the top, so that it lands above the board. */
    static void stackToTheTop() throws InterruptedException {
        Emulator.waitForPlay(1);
        Emulator.stopLoop();
        for (int r = 0; r < GameData.boardRows + BlockRow.HIDDEN; r++) {
            controller.blocks.cells[3][r] = 1 + r % 2;
        }
        Emulator.restartLoop();
        assertEquals(15, screen.state);
        Emulator.key(-5);
    }

    /** Until the controller holds an end message and the left softkey goes on from it. */
    static void waitForEnd(int controllerState) throws InterruptedException {
        Emulator.waitForPlay(controllerState);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen.progress.leftCommand == 102;
            }
        });
    }

    @Test
    public void step1TutorialShowsItsPagesForFourTurns() throws Exception {
        Emulator.play(0);
        Emulator.waitForState(36);
        assertEquals(1, screen.menuList.stage);
        readPages();
        waitForColors(8);
        // The first piece is all of one colour, so it blasts where it lands.
        Emulator.waitForState(36);
        assertEquals(30, controller.playField.value);
        assertEquals(7, screen.menuList.stage);
        readPages();
        waitForColors(9);
        Emulator.waitForState(36);
        assertEquals(8, screen.menuList.stage);
        readPages();
        waitForColors(10);
        Emulator.waitForState(36);
        assertEquals(9, screen.menuList.stage);
        readPages();
        assertEquals(12, screen.state);
        Emulator.key(-7);
        assertEquals(11, screen.state);
    }

    @Test
    public void step2PuzzleMovesCompletesRestartsAndEnds() throws Exception {
        Emulator.play(1);
        Emulator.waitForPlay(1);
        assertEquals(1, controller.panel.frame);
        PieceGroup pieces = controller.pieces;
        int x = pieces.blockX(1);
        move(-3);
        assertEquals("one column left", x - GameData.blockSize, pieces.blockX(1));
        move(54);
        assertEquals(x, pieces.blockX(1));
        Emulator.key(-1);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return controller.pieces.orientation() == 4;
            }
        });
        int first = pieces.blockAt(0)[2];
        Emulator.key(56);
        assertEquals(first, pieces.blockAt(1)[2]);

        // A full bar completes the level; the left softkey goes on to the next one, saved.
        fillBar();
        waitForEnd(15);
        assertTrue(screen.game.savedPuzzle);
        Emulator.key(-6);
        Emulator.waitForPlay(1);
        assertEquals(2, controller.panel.frame);
        assertEquals(2, screen.game.unlockedLevel);

        // Restart from the pause menu replays the level from its start.
        Emulator.key(-6);
        assertEquals(15, screen.state);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(20, screen.state);
        Emulator.key(-6);
        assertEquals(35, screen.state);
        assertEquals(11, controller.state);
        assertEquals(2, controller.panel.frame);

        // A game over returns to the main menu with the level saved afresh.
        stackToTheTop();
        waitForEnd(17);
        Emulator.key(-6);
        Emulator.waitForState(11);
        assertEquals(2, screen.game.puzzleLevel);
        assertEquals(GameData.levelPieces[2][0], screen.game.puzzleBlocks[0]);

        // Level 40 ends with the last message, then the puzzle scores.
        Emulator.key(-5);
        Emulator.key(-2);
        Emulator.key(-5);
        Emulator.waitForState(13);
        Emulator.key(-5);
        Emulator.waitForPlay(1);
        Emulator.stopLoop();
        controller.startLevelWithoutIntro(900, 900, 0, 0, 40, GameData.levelPieces[40]);
        Emulator.restartLoop();
        Emulator.key(-5);
        fillBar();
        waitForEnd(16);
        Emulator.key(-6);
        Emulator.waitForState(37);
        assertEquals(19, screen.menuList.stage);
        Emulator.key(-6);
        assertEquals(29, screen.state);
        assertEquals(0, screen.menuList.selected);
        assertEquals(controller.getScore(), screen.game.puzzleScores[0]);
        assertTrue(screen.game.puzzleScores[0] >= 900);
        Emulator.key(-6);
        assertEquals(11, screen.state);
    }

    @Test
    public void step3ClassicLevelsUpAndEndsWithItsScores() throws Exception {
        // Pieces played in another mode do not count towards the new game's level-up.
        controller.pieces.piecesPlayed = PieceGroup.PIECES_PER_LEVEL - 1;
        Emulator.play(2);
        Emulator.waitForPlay(1);
        Emulator.frames(2);
        assertEquals(1, controller.panel.frame);
        assertEquals(4, controller.pieces.speed);
        Emulator.levelUpClassic();
        assertEquals(5, controller.pieces.speed);
        assertEquals(1, controller.pieces.speedLevel);

        controller.playField.raiseValue(700);
        stackToTheTop();
        waitForEnd(18);
        Emulator.key(-6);
        Emulator.waitForState(30);
        assertEquals(0, screen.menuList.selected);
        assertTrue(screen.game.classicScores[0] >= 700);

        // The classic save is dropped, so Play, Classic starts a new game.
        assertFalse(screen.game.savedClassic);
        Emulator.key(-6);
        assertEquals(11, screen.state);
        Emulator.play(2);
        assertEquals(35, screen.state);
    }
}
