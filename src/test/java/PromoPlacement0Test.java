/*
 * Checks that with placement 0 the page screen follows the sound prompt, and that opening a page
 * ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Placement 0: the page screen follows the sound prompt; a page opened ends the game. */
public class PromoPlacement0Test extends PromoCase {

    @Test
    public void pagesFollowTheSoundPromptAndBrowsingEndsTheGame() throws Exception {
        start("1", "0", "0", "0", true);
        toSoundPrompt();
        Emulator.key(-6);
        assertEquals(27, screen.state);
        assertEquals(true, BlastBlox.pagesLoaded);
        // Two presses of -4 take the page index to 2, and one press of 52 brings it back to 1;
        // that page opens Promo-Url-2.
        turnPages(-4, 2);
        assertEquals(2, GameScreen.pageIndex);
        turnPages(52, 1);
        assertEquals(1, GameScreen.pageIndex);
        Emulator.key(-6);
        waitForOpened("http://localhost/games/2");
        Emulator.waitForQuit();
        assertFalse(hasMoreGamesRow());
    }
}
