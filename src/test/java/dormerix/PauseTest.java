/*
 * Checks resuming, restarting, options and exiting from the pause menu of a running game, plus
 * scrolling and paging on the help screen. pausedGame() starts a game, lets 80 frames run and
 * opens the pause menu with -7, asserting that it is shown.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.gameplay.GameController;
import dormerix.gameplay.Tank;
import dormerix.screens.HelpScreen;
import dormerix.screens.LoadingScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.PauseMenu;
import dormerix.screens.QuitDialog;
import dormerix.screens.RestartPrompt;
import dormerix.system.OptionsScreen;
import dormerix.ui.Button;
import dormerix.ui.Navigator;
import java.lang.reflect.Field;
import org.junit.Test;

public class PauseTest {
    private static void pausedGame() throws Exception {
        TestPhone.reset();
        TestPhone.play(0, 2);
        TestPhone.frames(80);
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof PauseMenu);
    }

    @Test
    public void pauseStopsTheGameAndResumeKeepsTheTurn() throws Exception {
        pausedGame();
        Tank active = GameController.getActiveUnit();
        int time = GameController.stateTimer;
        TestPhone.frames(50);
        // The state timer stays frozen over 50 paused frames. It runs again within 5 frames of
        // resuming on the game's screen listener, with the same unit active.
        assertEquals(time, GameController.stateTimer);
        TestPhone.press(-6);
        assertEquals(GameController.screenListener, Navigator.getCurrent());
        TestPhone.frames(5);
        assertTrue(GameController.stateTimer > time);
        assertEquals(active, GameController.getActiveUnit());
    }

    @Test
    public void restartAsksThenReloadsTheLevel() throws Exception {
        pausedGame();
        // The damage proves the reload. After the prompt is cancelled with -7 and then confirmed
        // on the second try, the unit is back at 100 health.
        GameController.teams[1].get(0).adjustHealth(-50);
        TestPhone.press(-2);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof RestartPrompt);
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof PauseMenu);
        TestPhone.press(-2);
        TestPhone.press(-6);
        TestPhone.press(-6);
        // Confirming shows LoadingScreen; after 25 frames, '5' returns to the game.
        assertTrue(Navigator.getCurrent() instanceof LoadingScreen);
        TestPhone.frames(25);
        TestPhone.press('5');
        assertEquals(GameController.screenListener, Navigator.getCurrent());
        assertEquals(100f, GameController.teams[1].get(0).health, 0.01f);
    }

    @Test
    public void exitAsksThenEndsTheGameAtTheMainMenu() throws Exception {
        pausedGame();
        for (int i = 0; i < 3; i++) {
            TestPhone.press(-2);
        }
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof QuitDialog);
        // -7 on the quit dialog goes back to the pause menu. Confirming ends at the main menu with
        // Game.state 3 and the controller stopped.
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof PauseMenu);
        for (int i = 0; i < 3; i++) {
            TestPhone.press(-2);
        }
        TestPhone.press(-6);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
        assertEquals(3, Game.state);
        assertFalse(GameController.running);
    }

    @Test
    public void optionsSwitchTheMusicAndReturnWhereTheyCameFrom() throws Exception {
        pausedGame();
        TestPhone.press(-2);
        TestPhone.press(-2);
        TestPhone.press('5');
        OptionsScreen options = (OptionsScreen) Navigator.getCurrent();
        // Assumes English texts. '5' toggles the music through OptionsScreen.onConfirm, which also
        // relabels the item.
        assertEquals("Music: on", options.itemAt(0));
        TestPhone.press('5');
        assertFalse(Engine.audio.isEnabled());
        assertEquals("Music: off", options.itemAt(0));
        // -7 backs out to the pause menu, the screen OptionsScreen took as its parent when it was
        // built.
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof PauseMenu);
        TestPhone.press(-6);
        TestPhone.press('5');
        assertTrue(Engine.audio.isEnabled());
    }

    @Test
    public void helpTurnsPagesAndScrollsItsText() throws Exception {
        TestPhone.reset();
        Navigator.show(new HelpScreen());
        HelpScreen help = (HelpScreen) Navigator.getCurrent();
        // page is private, so reflection reads it.
        Field page = HelpScreen.class.getDeclaredField("page");
        page.setAccessible(true);
        Button up = help.findControl(102);
        Button down = help.findControl(103);
        TestPhone.frames(1);
        // contains() is false for a hidden or disabled button, so these checks show whether each
        // scroll control is offered: down at the top, and up after -2 is held for 30 frames.
        assertTrue(down.contains(down.x, down.y));
        assertFalse(up.contains(up.x, up.y));
        TestPhone.hold(-2, 30);
        assertTrue(up.contains(up.x, up.y));
        TestPhone.press(-4);
        // -4 turns to page 1, and a second -4 turns back to 0.
        assertEquals(1, page.getInt(help));
        TestPhone.press(-4);
        assertEquals(0, page.getInt(help));
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
    }
}
