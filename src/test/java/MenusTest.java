/*
 * Walks the menus on the shared emulator in name order, each step starting from the screen the
 * last one left. step1 goes from the intro through every main-menu row, the step2 tests cover an
 * emptied ItemMenu and the help and About pages, and step3 leaves through the exit prompt, which
 * ends the MIDlet. The emptied-menu test builds its own ItemMenu and does not touch the screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start and every menu, with keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {

    static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start();
    }

    @Test
    public void step1StartShowsIntroTitleThenMenus() throws Exception {
        assertEquals(32, screen.state);
        Emulator.key(-5);
        assertEquals(33, screen.state);
        int top = screen.titleSprite.y;
        // The wait also ends if the title screen is left, so the assertTrue below fails rather
        // than timing out when the title never moves.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen.titleSprite.y < top || screen.state != 33;
            }
        });
        assertTrue("the title moves", screen.titleSprite.y < top);
        Emulator.waitForState(10);

        // The language menu: the title bar shows the selected row, select goes to the sound prompt.
        Emulator.key(-2);
        assertEquals("Langue", screen.playfield.label.text);
        Emulator.key(-1);
        assertEquals("Language", screen.playfield.label.text);
        // From Langue, -1 reaches Language and then Idioma. The -2 after that goes back to
        // Language before -5 selects it.
        Emulator.key(-1);
        assertEquals("Idioma", screen.playfield.label.text);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(26, screen.state);
        assertEquals(20, screen.menuList.stage);
        Emulator.key(-7);
        assertEquals(34, screen.state);
        Emulator.key(-5);
        assertEquals(11, screen.state);

        // Each main menu row opens its screen, and the right softkey comes back. Without a promotion
        // there is no More games row.
        int[] targets = { 12, 16, 31, 17, 24 };
        for (int row = 0; row < targets.length; row++) {
            // Each pass presses -2 row times starting from the top. This works because -7 returns
            // to the main menu with row 0 selected again.
            for (int i = 0; i < row; i++) {
                Emulator.key(-2);
            }
            Emulator.key(-5);
            assertEquals(targets[row], screen.state);
            Emulator.key(-7);
            assertEquals(11, screen.state);
        }
    }

    @Test
    public void step2AnEmptyMenuKeepsItsSelectionInside() {
        ItemMenu menu = new ItemMenu(2, 0, 0, 240, 320, 4);
        menu.setItems(new String[] { "Play" }, new int[] { 12 }, new int[] { 0 });
        menu.removeItem(0);
        // With no items left, moving either way must leave selected at 0.
        menu.selectPrevious();
        menu.selectNext();
        assertEquals(0, menu.selected);
    }

    @Test
    public void step2HelpShowsInstructionPagesAndAbout() throws Exception {
        Emulator.waitForState(11);
        for (int i = 0; i < 3; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-5);
        assertEquals(17, screen.state);
        Emulator.key(-5);
        assertEquals(19, screen.state);
        assertEquals(1, screen.menuList.stage);
        assertEquals(Resources.strings[0][0], screen.menuList.titleLabel.text);
        for (int stage = 2; stage <= 5; stage++) {
            Emulator.key(-2);
            assertEquals(stage, screen.menuList.stage);
        }
        // Stage 5 plays its animated example before it moves on by itself.
        Emulator.key(-2);
        // The delta of 2 allows for the frames that run while the key is handled.
        assertEquals(20, screen.menuList.timer, 2);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen.menuList.stage == 6;
            }
        });
        Emulator.key(-1);
        assertEquals(5, screen.menuList.stage);
        Emulator.key(-7);
        assertEquals(17, screen.state);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(28, screen.state);
        assertEquals(Resources.strings[0][21], screen.menuList.titleLabel.text);
        // -2 turns to the second About page, which shows up as the next string in the title.
        Emulator.key(-2);
        assertEquals(Resources.strings[0][22], screen.menuList.titleLabel.text);
        Emulator.key(-7);
        assertEquals(17, screen.state);
        Emulator.key(-7);
        assertEquals(11, screen.state);
    }

    @Test
    public void step3ExitQuits() throws Exception {
        // Back in the main menu at row 0, -1 selects the last row, which step1 showed opens state
        // 24. Pressing -6 there quits.
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(24, screen.state);
        Emulator.key(-6);
        Emulator.waitForQuit();
    }
}
