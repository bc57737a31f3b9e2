package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import dormerix.ui.Navigator;
import org.junit.Test;

public class StartTest {
    @Test
    public void splashLeadsToLanguagesThenMainMenu() throws Exception {
        TestPhone.boot();
        assertTrue(Navigator.getCurrent() instanceof SplashScreen);
        TestPhone.frames(80);
        assertTrue(Navigator.getCurrent() instanceof LanguageScreen);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
        assertEquals(6, ((MainMenuScreen) Navigator.getCurrent()).itemCount());
    }
}
