/*
 * Starts the game with promotion properties and records, in one shared buffer, the text of every
 * message the emulator shows, so that subclasses can check which page addresses the game asked to
 * open. A subclass calls start first, because it registers the listener and sets screen, then
 * walks to the language menu or the sound prompt and waits on the buffer with waitForOpened. The
 * buffer is static, so messages from every start in the same run collect in it.
 */
import static org.junit.Assert.assertEquals;

import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Starts the game with promotion properties and records the pages it asks to open. */
abstract class PromoCase {

    static GameScreen screen;
    /**
     * Each recorded message text is followed by a newline.
     */
    static final StringBuffer opened = new StringBuffer();

    static void start(String type, String placement, String keepRunning, String addressOnly, boolean urls)
            throws Exception {
        // A new listener is added on each call to start.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                opened.append(text).append('\n');
            }
        });
        // With urls false, the four address entries are empty strings, so the array still has
        // eight entries: four promotion lines and four blanks.
        String[] properties = { "Promo-Type: " + type, "Promo-Placement: " + placement,
                "Promo-Keep-Running: " + keepRunning, "Promo-Address-Only: " + addressOnly,
                urls ? "Promo-Url-1: http://localhost/games/1" : "", urls ? "Promo-Url-2: http://localhost/games/2" : "",
                urls ? "Promo-Url-3: http://localhost/games/3" : "", urls ? "Promo-Url-4: http://localhost/games/4" : "" };
        screen = Emulator.start(properties);
        Resources.framesPerSecond = 100;
    }

    /** Intro, and title once it has run a frame, which reads the promotion properties. */
    static void toLanguageMenu() throws InterruptedException {
        Emulator.key(-5);
        assertEquals(33, screen.state);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The title reads the promotion properties only after it has run a frame, so the
                // wait is for frameCounter to reach 2 before the key.
                return screen.frameCounter >= 2;
            }
        });
        Emulator.key(-5);
        assertEquals(10, screen.state);
    }

    /** English; stops at the sound prompt. */
    static void toSoundPrompt() throws InterruptedException {
        toLanguageMenu();
        Emulator.key(-5);
        assertEquals(26, screen.state);
    }

    /**
     * indexOfId gives a negative index when no toolbar item has id 27.
     */
    static boolean hasMoreGamesRow() {
        return screen.toolbar.indexOfId(27) >= 0;
    }

    static void waitForOpened(final String url) throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // This is a substring search over every recorded text, so an earlier message
                // holding the same address also satisfies it.
                return opened.toString().indexOf(url) >= 0;
            }
        });
    }

    /** Right key presses on the page screen, turning a page each. */
    static void turnPages(int keyCode, int count) throws InterruptedException {
        // Two frames pass after each key before the next one is sent.
        for (int i = 0; i < count; i++) {
            Emulator.key(keyCode);
            Emulator.frames(2);
        }
    }
}
