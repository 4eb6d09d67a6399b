/*
 * Starts through PromoCase and picks a language from its menu. It then compares the text of
 * titles, menus, a table, help and the More games prompt with the language 2 entries of the
 * resource tables, ending with the level message of a puzzle game.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A language chosen at the start reaches every screen, the More games text too. */
public class LanguageTest extends PromoCase {

    @Test
    public void germanReachesTitlesMenusPagesAndTables() throws Exception {
        start("1", "0", "1", "0", false);
        toLanguageMenu();
        Emulator.key(-2);
        Emulator.key(-2);
        // Two -2 presses and then -5 select the third language row, which sets Resources.language
        // to 2.
        Emulator.key(-5);
        assertEquals(26, screen.state);
        assertEquals(2, Resources.language);
        assertEquals(Resources.strings[2][19], screen.menuList.titleLabel.text);

        // Leaving the sound prompt shows the More games text, rewritten in German.
        Emulator.key(-6);
        assertEquals(27, screen.state);
        assertEquals(Resources.titles[17][2], screen.playfield.label.text);
        // Each '*' is a line break when TextLabel lays the text out.
        assertEquals("Möchtest du nach* weiteren Spielen suchen?* Je nach Abonnement wird* möglicherweise eine*"
                + " Gebühr für den *Datenempfang erhoben.", screen.menuList.titleLabel.text);
        Emulator.key(-7);
        assertEquals(11, screen.state);
        assertEquals(Resources.titles[1][2], screen.playfield.label.text);
        assertEquals(Resources.menuTexts[1][2][0], screen.toolbar.items[0].label.text);

        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(31, screen.state);
        assertEquals(GameData.texts[3][2] + "*#1*#2*#3*#4*#5", screen.menuList.label.text);
        Emulator.key(-7);
        for (int i = 0; i < 3; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-5);
        assertEquals(17, screen.state);
        Emulator.key(-5);
        assertEquals(Resources.strings[2][0], screen.menuList.titleLabel.text);

        // In play, the level message too.
        Emulator.key(-7);
        Emulator.key(-7);
        // Two -7 presses lead back out, and then row 1 starts a puzzle game. In controller state
        // 11 the status label reads the level message with 1 appended.
        Emulator.play(1);
        Emulator.waitForPlay(11);
        assertEquals(GameData.messages[0][2] + " 1", screen.controller.status.text);
    }
}
