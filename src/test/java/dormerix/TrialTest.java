/*
 * Checks the trial limits that the MIDlet attributes DemoGameLimit and DemoTimeLimit switch on.
 * With no attribute the program runs as the trial. A game limit of one refuses a second game, even
 * after the in-memory counters are cleared. A time limit sends play back to the main menu.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.gameplay.GameController;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import dormerix.system.Application;
import dormerix.system.MainApplication;
import dormerix.ui.Navigator;
import org.junit.Test;

public class TrialTest {
    /**
     * The attribute is added after reset, which clears attributes. The splash screen is then run
     * again for 80 frames, so the program starts with the attribute in place.
     */
    private static void startWith(String attribute, String value) throws Exception {
        TestPhone.reset();
        TestPhone.attributes.put(attribute, value);
        Navigator.show(new SplashScreen());
        TestPhone.frames(80);
    }

    @Test
    public void withoutTheAttributeTheGameIsTheTrial() throws Exception {
        TestPhone.reset();
        assertFalse(((MainApplication) Application.current).fullVersion);
        assertTrue(Engine.isTrial);
    }

    @Test
    public void noGameStartsPastTheGameLimitEvenAfterANewStart() throws Exception {
        startWith("DemoGameLimit", "1");
        assertTrue(Engine.gameLimited);
        TestPhone.play(0, 0);
        TestPhone.frames(2);
        assertEquals(GameController.screenListener, Navigator.getCurrent());
        Game.stopGame();
        TestPhone.play(0, 0);
        TestPhone.frames(2);
        // The refused start leaves the main menu up and Game.state still at 3, the value play set.
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
        assertEquals(3, Game.state);
        // a new start: nothing in memory, the record store kept
        Engine.gamesStarted = Engine.playedMs = 0;
        Navigator.show(new SplashScreen());
        TestPhone.frames(80);
        TestPhone.play(0, 0);
        TestPhone.frames(2);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
    }

    @Test
    public void playEndsWhenTheTimeIsUsedUp() throws Exception {
        startWith("DemoTimeLimit", "2");
        assertTrue(Engine.timeLimited);
        TestPhone.play(0, 0);
        // After 40 frames (1.6 s of play) the game is still running. After 20 more, 2.4 s in all,
        // it has ended at the main menu.
        TestPhone.frames(40);
        assertEquals(GameController.screenListener, Navigator.getCurrent());
        TestPhone.frames(20);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
        assertFalse(GameController.running);
    }
}
