/*
 * Tests the sound prompt, the options, the pause menu and hiding the screen on the shared
 * emulator. The steps run in name order, each continuing from where the last one left the game.
 * Sound is observed in two ways. playsSound captures System.out around BlastBlox.playSound and
 * reports either a player or a printed error. recordingPlayer is set as game.player, so a test can
 * see which Player methods the game calls, close in particular.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The sound prompt, options, sound in play, pause and resume, hiding the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {

    static GameScreen screen;
    static BlastBlox game;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.start();
        game = screen.game;
        // Emulator.frames sleeps count × 1000 / framesPerSecond milliseconds, so at 100 two frames
        // wait 20 ms.
        Resources.framesPerSecond = 100;
    }

    /**
     * Whether playSound reaches the media API: a player, or, on a machine without an audio device
     * (as here), the error it reports.
     */
    static boolean playsSound(int id) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // System.out is restored in finally, so a throwing playSound does not leave output
        // captured.
        try {
            game.playSound(id);
        } finally {
            System.setOut(out);
        }
        return game.player != null || printed.toString().indexOf("playSound") >= 0;
    }

    /** A player that records what is done to it. */
    static Player recordingPlayer(final StringBuffer calls) {
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
                new InvocationHandler() {
                    // Each call appends the method name and a space and returns null. The tests
                    // search this log with indexOf.
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.append(method.getName()).append(' ');
                        return null;
                    }
                });
    }

    @Test
    public void step1SoundPromptAndOptions() throws Exception {
        Emulator.waitForState(32);
        // -5 is pressed until state 10, the language menu, however many intro screens come first.
        while (screen.state != 10) {
            Emulator.key(-5);
        }
        Emulator.key(-5);
        assertEquals(26, screen.state);
        // -6 on the sound prompt (26) turns both sound and vibration on and moves to 34.
        Emulator.key(-6);
        assertEquals(34, screen.state);
        assertTrue(game.soundEnabled);
        assertTrue(game.vibrationEnabled);
        Emulator.key(-6);

        // Options: only the sound row, which toggles the setting and its text.
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(16, screen.state);
        assertEquals(1, screen.toolbar.itemCount);
        assertEquals(Resources.menuTexts[6][0][0], screen.toolbar.items[0].label.text);
        Emulator.key(-5);
        assertFalse(game.soundEnabled);
        assertEquals(Resources.soundOffTexts[0], screen.toolbar.items[0].label.text);
        // With sound off there is no player and no printed error, so playsSound returns false.
        assertFalse("no sound while sound is off", playsSound(1));
        Emulator.key(-5);
        assertTrue(game.soundEnabled);
        assertTrue(playsSound(1));
        assertEquals(Resources.menuTexts[6][0][0], screen.toolbar.items[0].label.text);
        Emulator.key(-7);
        assertEquals(11, screen.state);
    }

    @Test
    public void step2PauseResumesRestartsAndHasOptionsAndHelp() throws Exception {
        Emulator.play(1);
        Emulator.waitForPlay(1);
        StringBuffer calls = new StringBuffer();
        game.player = recordingPlayer(calls);
        // -6 during play opens the pause menu (15). The recording player logs a close, and
        // game.player is cleared.
        Emulator.key(-6);
        assertEquals(15, screen.state);
        assertTrue("a pause stops the sound", calls.toString().indexOf("close") >= 0);
        assertNull(game.player);
        int y = screen.controller.pieces.blockY(1);
        // Five frames with no change to block 1's y show that the game does not advance while
        // paused.
        Emulator.frames(5);
        assertEquals("the game is frozen", y, screen.controller.pieces.blockY(1));

        // Resume with the row, and with the right softkey.
        Emulator.key(-5);
        assertEquals(35, screen.state);
        // This is a second pause, left with -7 this time instead of the row.
        Emulator.key(-6);
        Emulator.key(-7);
        assertEquals(35, screen.state);

        // Options and Help from the pause menu come back to it.
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(16, screen.state);
        Emulator.key(-7);
        assertEquals(15, screen.state);
        // Two -1 presses from where the pause menu now stands select help, state 19. Its -7 also
        // returns to the pause menu.
        Emulator.key(-1);
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(19, screen.state);
        Emulator.key(-2);
        assertEquals(2, screen.menuList.stage);
        Emulator.key(-7);
        assertEquals(15, screen.state);
        Emulator.key(-5);
        assertEquals(35, screen.state);
    }

    @Test
    public void step3HidingStopsTheLoopAndShowingPausesTheGame() throws Exception {
        Emulator.waitForPlay(1);
        StringBuffer calls = new StringBuffer();
        game.player = recordingPlayer(calls);
        Thread loop = screen.thread;
        screen.hideNotify();
        // hideNotify must end the loop thread within 2 seconds and close the player.
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertTrue(calls.toString().indexOf("close") >= 0);
        screen.showNotify();
        assertTrue(screen.thread.isAlive());
        // showNotify starts a new loop and, with a game in progress, opens the pause menu. -5 then
        // resumes play.
        assertEquals(15, screen.state);
        Emulator.key(-5);
        assertEquals(35, screen.state);
    }
}
