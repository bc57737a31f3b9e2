/*
 * Checks the start-up path, the main menu's entries, and that exiting saves the career and stops
 * the loop.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.app.Game;
import dormerix.core.KeyEvent;
import dormerix.gameplay.CareerData;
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
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

public class StartTest {
    @Test
    public void splashLeadsToLanguagesThenMainMenu() throws Exception {
        TestPhone.reset();
        Navigator.show(new SplashScreen());
        // The splash stays for 70 frames and gives way to LanguageScreen by frame 80.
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
                // Pressing -2 i times selects the i-th entry, which '5' then opens.
                TestPhone.press(-2);
            }
            TestPhone.press('5');
            assertEquals(screens[i], Navigator.getCurrent().getClass());
            TestPhone.frames(2);
        }
    }

    @Test
    public void exitSavesTheCareerAndEndsTheMidlet() throws Exception {
        TestPhone.reset();
        CareerData.level = 700;
        TestPhone.destroyed = false;
        MIDletContext context = MIDletBridge.getMIDletContext();
        // Runs the real loop thread, so the posted events are drained by frame() on the canvas's
        // own thread.
        TestPhone.canvas.start();
        int[] keys = {-1, '5'};
        for (int i = 0; i < keys.length; i++) {
            TestPhone.canvas.post(new KeyEvent(keys[i], true));
            TestPhone.canvas.post(new KeyEvent(keys[i], false));
        }
        // Polls for up to 100 × 20 ms, two seconds in all, for the MIDlet to be destroyed.
        for (int i = 0; i < 100 && !TestPhone.destroyed; i++) {
            Thread.sleep(20);
        }
        MIDletBridge.registerMIDletContext(context); // the other tests go on with the same MIDlet
        assertTrue(TestPhone.destroyed);
        long lastFrame = Game.frameTime;
        Thread.sleep(200);
        // A running loop would restamp frameTime within 200 ms, since it sleeps at most 40 ms
        // between frames, so an unchanged value shows the loop stopped.
        assertEquals(lastFrame, Game.frameTime);
        CareerData.reset();
        CareerData.load();
        // Reloading after the reset reads level 700 back, showing destroyApp saved the career.
        assertEquals(700, CareerData.level);
    }
}
