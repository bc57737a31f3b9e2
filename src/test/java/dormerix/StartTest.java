package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.screens.ChallengeScreen;
import dormerix.screens.CreditsScreen;
import dormerix.screens.HelpScreen;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import dormerix.screens.TeamCountScreen;
import dormerix.system.OptionsScreen;
import dormerix.ui.Navigator;
import org.junit.Test;

public class StartTest {
    @Test
    public void splashLeadsToLanguagesThenMainMenu() throws Exception {
        TestPhone.reset();
        Navigator.show(new SplashScreen());
        TestPhone.frames(70);
        assertTrue(Navigator.getCurrent() instanceof SplashScreen);
        TestPhone.frames(10);
        assertTrue(Navigator.getCurrent() instanceof LanguageScreen);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
        assertEquals(6, ((MainMenuScreen) Navigator.getCurrent()).itemCount());
    }

    @Test
    public void mainMenuEntriesOpenTheirScreens() throws Exception {
        Class[] screens = {ChallengeScreen.class, TeamCountScreen.class, OptionsScreen.class, HelpScreen.class, CreditsScreen.class};
        for (int i = 0; i < screens.length; i++) {
            TestPhone.reset();
            for (int down = 0; down < i; down++) {
                TestPhone.press(-2);
            }
            TestPhone.press('5');
            assertEquals(screens[i], Navigator.getCurrent().getClass());
            TestPhone.frames(2);
        }
    }
}
