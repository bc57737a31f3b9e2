/*
 * Sets the game up once. It installs the text renderer, the texts for the current language, audio
 * and the canvas, shows the splash screen and only then starts the loop; later startApp calls just
 * bring the canvas back. Leaving stops the loop and the music and saves the career.
 */
package dormerix.system;

import dormerix.app.Game;
import dormerix.core.Audio;
import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.core.TextTable;
import dormerix.gameplay.CareerData;
import dormerix.screens.SplashScreen;
import dormerix.ui.Navigator;

import javax.microedition.lcdui.Display;

// The game's MIDlet. This build is the trial: fullVersion stays false.
public final class MainApplication extends Application {
    public boolean fullVersion;
    private GameScreen canvas;

    protected void startApp() {
        // startApp also runs when the MIDlet resumes, so setup is guarded to run only the first
        // time.
        if (canvas == null) {
            current = this;
            Engine.isTrial = !fullVersion;
            Game.font = new TextRenderer();
            Game.Texts = TextTable.load("/gameTexts.EEE", Language.current);
            Game.refreshTexts();
            Engine.audio = new Audio();
            canvas = new GameScreen();
            currentScreen = canvas;
            Navigator.show(new SplashScreen());
            canvas.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
        Engine.audio.stopMusic();
        CareerData.save();
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
