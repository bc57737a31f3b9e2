/*
 * Checks that choosing on LanguageScreen sets Language.current and the texts the next screens
 * show. Also checks that TextTable falls back to English for a missing text and to the key itself
 * for an unknown key.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.app.Game;
import dormerix.core.TextTable;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.system.Language;
import dormerix.ui.Navigator;
import org.junit.Test;

public class LanguageTest {
    @Test
    public void theChosenLanguageIsWhatTheScreensShow() throws Exception {
        TestPhone.reset();
        Navigator.show(new LanguageScreen());
        // -2 then -6 choose language 1 and lead to the main menu, whose first item must be the
        // German career text.
        TestPhone.press(-2);
        TestPhone.press(-6);
        assertEquals(1, Language.current);
        assertEquals("Hauptmenü", Game.texts.get(Language.current, "ID_MAIN_MENU"));
        assertEquals(Game.texts.get(Language.current, "TID_CAREER"), ((MainMenuScreen) Navigator.getCurrent()).itemAt(0));
        Navigator.show(new LanguageScreen());
        TestPhone.press(-1);
        TestPhone.press(-6);
        assertEquals(7, Language.current);
        // The dotless i in the quit question shows the Turkish text is the one returned.
        assertTrue(Game.Texts.get(7, "TID_SURE_QUIT").indexOf('ı') >= 0);
    }

    @Test
    public void aTextMissingInALanguageIsTheEnglishOneAndAnUnknownKeyStandsForItself() throws Exception {
        TextTable german = TextTable.load("/texts-test.txt", 1);
        assertEquals("English A", german.get(1, "TID_A"));
        assertEquals("Deutsch B", german.get(1, "TID_B"));
        assertEquals("English A", TextTable.load("/texts-test.txt", 7).get(7, "TID_A"));
        assertEquals("Türkçe B ş", TextTable.load("/texts-test.txt", 7).get(7, "TID_B"));
        assertEquals("TID_C", german.get(1, "TID_C"));
    }
}
