import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, in this JVM, and drives its screen as a player would. */
final class Emulator {

    interface Condition {
        boolean holds();
    }

    static GameScreen screen;

    /** Starts the game with the given application properties ("Name: value" lines), once a JVM. */
    static synchronized GameScreen start(String... properties) throws Exception {
        if (screen == null) {
            File jad = File.createTempFile("BlastBlox", ".jad");
            jad.deleteOnExit();
            Writer out = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8");
            out.write("MIDlet-1: BlastBlox, , BlastBlox\nMIDlet-Name: BlastBlox\nMIDlet-Version: 1.0.0\n");
            for (int i = 0; i < properties.length; i++) {
                out.write(properties[i] + "\n");
            }
            out.close();
            Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader",
                    "system", "BlastBlox", "--propertiesjad", jad.getPath() });
            waitFor(new Condition() {
                public boolean holds() {
                    return GameScreen.instance != null;
                }
            });
            screen = GameScreen.instance;
        }
        return screen;
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + (screen == null ? -1 : screen.state)
                        + (screen == null ? "" : ", controller state " + screen.controller.state));
            }
            Thread.sleep(5);
        }
    }

    static void waitForState(final int state) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return screen.state == state;
            }
        });
    }

    static void waitForPlay(final int controllerState) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return screen.state == 35 && screen.controller.state == controllerState;
            }
        });
    }

    /** Until the MIDlet has ended: its loop stopped and the emulator's launcher shown again. */
    static void waitForQuit() throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof BlastBlox) && screen.thread == null;
            }
        });
    }

    /** Lets the game loop run a few frames. */
    static void frames(int count) throws InterruptedException {
        Thread.sleep(count * 1000L / Resources.framesPerSecond);
    }

    static void key(int code) throws InterruptedException {
        screen.keyPressed(code);
        screen.keyReleased(code);
        frames(2);
    }

    static void tap(int x, int y) throws InterruptedException {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
        frames(2);
    }

    /** Ends the game loop after its current frame, so that a test can step the game itself. */
    static void stopLoop() throws InterruptedException {
        Thread loop = screen.thread;
        screen.clearThread();
        if (loop != null) {
            loop.join();
        }
    }

    /** Shows the screen again, as after a call: the loop restarts and a game opens the pause menu. */
    static void restartLoop() throws InterruptedException {
        screen.showNotify();
        frames(2);
    }

    /** From the start to the main menu: intro, title, English, sound off, sponsor screen. */
    static void toMainMenu() throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return screen.state == 32 || screen.state == 33 || screen.state == 10;
            }
        });
        while (screen.state == 32 || screen.state == 33) {
            screen.keyPressed(-5);
            frames(2);
        }
        waitForState(10);
        key(-5);
        waitForState(26);
        key(-7);
        waitForState(34);
        key(-6);
        waitForState(11);
    }

    /** In classic play, lets the next piece be the one that levels the game up to level 2. */
    static void levelUpClassic() throws InterruptedException {
        screen.controller.pieces.piecesPlayed = PieceGroup.PIECES_PER_LEVEL - 1;
        waitFor(new Condition() {
            public boolean holds() {
                return screen.controller.panel.frame == 2;
            }
        });
    }

    /** From the main menu, picks mode row 0 tutorial, 1 puzzle or 2 classic. */
    static void play(int row) throws InterruptedException {
        key(-5);
        waitForState(12);
        for (int i = 0; i < row; i++) {
            key(-2);
        }
        key(-5);
    }
}
