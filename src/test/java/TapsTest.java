/*
 * Drives the intro, the language menu, the sound prompt, the main menu and the help pages with
 * taps only on a touch-screen start. Helpers turn toolbar rows and softkey areas into tap
 * coordinates, and each tap is followed by a check of the resulting screen state.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The same screens driven by taps, on a touch screen. */
public class TapsTest {

    static GameScreen screen;

    static void tapRow(int row) throws InterruptedException {
        MenuItem item = screen.toolbar.items[row];
        // Item coordinates are relative to the toolbar, so the tap lands at the centre of the item
        // in screen coordinates.
        Emulator.tap(screen.toolbar.x + item.x + item.width / 2, screen.toolbar.y + item.y + item.height / 2);
    }

    static void tapLeftSoftkey() throws InterruptedException {
        // The tap lands 5 pixels inside the top-left corner of the progress bar, where the left
        // softkey is.
        Emulator.tap(screen.progress.x + 5, screen.progress.y + 5);
    }

    static void tapRightSoftkey() throws InterruptedException {
        // The tap lands 5 pixels in from the right edge of the progress bar.
        Emulator.tap(screen.progress.x + screen.progress.width - 5, screen.progress.y + 5);
    }

    @Test
    public void tapsLeadThroughTheScreens() throws Exception {
        screen = Emulator.start("Touch-Screen: true");
        assertEquals(32, screen.state);
        // A tap anywhere moves from state 32 to 33, and a second tap moves to 10.
        Emulator.tap(100, 100);
        assertEquals(33, screen.state);
        Emulator.tap(100, 100);
        assertEquals(10, screen.state);

        // Keys do nothing on a touch screen.
        Emulator.key(-5);
        assertEquals(10, screen.state);

        tapRow(0);
        assertEquals(26, screen.state);
        tapLeftSoftkey();
        assertEquals(34, screen.state);
        Emulator.tap(100, 100);
        // On state 34 a tap at (100, 100) does nothing; only a tap on the footer sprite moves on.
        assertEquals(34, screen.state);
        Sprite footer = screen.footerSprite;
        Emulator.tap(footer.x + 1, footer.y + 1);
        assertEquals(11, screen.state);

        // Help, Instructions: a tap on the page's next button turns it.
        tapRow(3);
        assertEquals(17, screen.state);
        tapRow(0);
        assertEquals(19, screen.state);
        Sprite next = screen.menuList.nextButton;
        // The next button's position is relative to the menu list, so the list's origin is added
        // to it.
        Emulator.tap(screen.menuList.x + next.x + 1, screen.menuList.y + next.y + 1);
        assertEquals(2, screen.menuList.stage);
        tapRightSoftkey();
        assertEquals(17, screen.state);
        tapRightSoftkey();
        assertEquals(11, screen.state);
    }
}
