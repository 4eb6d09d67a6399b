/*
 * Checks that with placement 1 the main menu has a More games row, that browsing leaves the game
 * thread running, and that exiting still quits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Placement 1: More games is a row of the main menu; browsing keeps the game running. */
public class PromoPlacement1Test extends PromoCase {

    @Test
    public void moreGamesRowOpensPagesAndExitQuits() throws Exception {
        start("1", "1", "1", "0", true);
        toSoundPrompt();
        Emulator.key(-6);
        assertEquals(34, screen.state);
        Emulator.key(-6);
        assertEquals(11, screen.state);
        // The row sits at toolbar index 4, so four presses of -2 reach it before -5 selects it.
        assertEquals(4, screen.toolbar.indexOfId(27));
        for (int i = 0; i < 4; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-5);
        assertEquals(27, screen.state);
        // Five turns stop at page 3, the last one, which opens Promo-Url-4.
        turnPages(-4, 5);
        assertEquals("the last page is 3", 3, GameScreen.pageIndex);
        Emulator.key(-6);
        waitForOpened("http://localhost/games/4");
        assertEquals(27, screen.state);
        // Promo-Keep-Running is "1" here, so the thread is still alive after the page opens.
        assertTrue(screen.thread.isAlive());
        Emulator.key(-7);
        assertEquals(11, screen.state);

        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(24, screen.state);
        Emulator.key(-6);
        Emulator.waitForQuit();
    }
}
