/*
 * Checks the tall 240 by 320 layout, where the game is drawn turned and rotated loading and pause
 * screens are used. Also checks that the briefing panel scrolls only when its text is taller than
 * the box.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dormerix.TestPhone;
import dormerix.app.Game;
import dormerix.screens.RotatedLoadingScreen;
import dormerix.screens.RotatedPauseMenu;
import dormerix.ui.BriefingPanel;
import dormerix.ui.Navigator;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import org.junit.Test;

public class PortraitTest {
    @Test
    public void tallDisplayTurnsTheGameItsKeysAndItsPauseMenu() throws Exception {
        TestPhone.reset();
        TestPhone.display(240, 320);
        // From the main menu, '5' and then -6 lead to the rotated loading screen.
        TestPhone.press('5');
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof RotatedLoadingScreen);
        TestPhone.frames(25);
        TestPhone.press('5');
        TestPhone.frames(80);
        assertEquals(GameController.screenListener, Navigator.getCurrent());
        // turned, the ground runs along the left edge and the sky fills the right
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] row = new int[240];
        ((Image) buffer.get(TestPhone.canvas)).getRGB(row, 0, 240, 0, 300, 240, 1);
        assertNotEquals(row[0], row[180]);

        Tank tank = GameController.getActiveUnit();
        float x = tank.posX;
        // When turned, holding -4 for 10 frames leaves posX unchanged, while holding -2 moves the
        // tank to a larger x.
        TestPhone.hold(-4, 10);
        assertEquals(x, tank.posX, 0.01f);
        TestPhone.hold(-2, 10);
        assertTrue(tank.posX > x);

        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof RotatedPauseMenu);
        TestPhone.press(-6);
        assertEquals(GameController.screenListener, Navigator.getCurrent());
    }

    @Test
    public void aBoxAsTallAsThreeLinesHoldsThemWhole() throws Exception {
        TestPhone.reset();
        BriefingPanel box = new BriefingPanel(true, 0, 0, 240, 3 * Game.font.getHeight());
        box.setText("one\u00fftwo\u00ffthree");
        assertFalse(box.canScrollDown());
        box.setText("one\u00fftwo\u00ffthree\u00fffour");
        assertTrue(box.canScrollDown());
    }
}
