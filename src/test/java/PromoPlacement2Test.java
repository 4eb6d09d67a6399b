import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Placement 2, addresses only: the page screen comes on exit, and its right softkey quits. */
public class PromoPlacement2Test extends PromoCase {

    @Test
    public void exitShowsTheAddressPageThenQuits() throws Exception {
        start("1", "2", "1", "1", false);
        toSoundPrompt();
        Emulator.key(-6);
        Emulator.key(-6);
        assertEquals(11, screen.state);
        assertFalse(hasMoreGamesRow());
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(24, screen.state);
        Emulator.key(-6);
        assertEquals(27, screen.state);
        assertFalse(BlastBlox.pagesLoaded);
        assertEquals(21, screen.menuList.stage);
        assertEquals("To Get More Games,* please visit:", screen.menuList.titleLabel.text);

        // With addresses only, action 90 opens nothing and the game goes on.
        Emulator.key(-6);
        Emulator.frames(5);
        assertEquals(27, screen.state);
        assertEquals(-1, opened.toString().indexOf("http"));
        Emulator.key(-7);
        Emulator.waitForQuit();
    }
}
