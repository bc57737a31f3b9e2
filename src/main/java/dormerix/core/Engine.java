package dormerix.core;

import dormerix.app.Game;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameController;
import dormerix.gameplay.GameState;
import dormerix.scene.Scene;
import dormerix.screens.LanguageScreen;
import dormerix.system.MenuImages;
import dormerix.ui.Navigator;

// The engine's own state: the level scene, the music, the soft keys and the trial.
public class Engine extends Game {
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;

    public static Scene levelLoader;
    public static Audio audio;

    // The trial: limits read from the MIDlet attributes at the end of the splash, -1 means none.
    public static boolean isTrial = true;
    public static boolean timeLimited;
    public static boolean gameLimited;
    public static int timeLimitMs = -1;
    public static int gameLimit = -1;
    public static int playedMs;
    public static int gamesStarted;
    private static boolean playing;

    // Loads what the menus and the game need, while the splash shows.
    public static void startGame() {
        MenuImages.init();
        CareerData.load();
        levelLoader = new GameState();
        levelLoader.update();
    }

    public static void initGame() {
        state = 3;
        Navigator.show(new LanguageScreen());
    }

    public static void resetGame() {
        applyDisplayMode();
        releaseKeys();
    }

    // Each frame: counts the games and the time played, and ends play past a trial limit.
    public static void tick() {
        if (state != 4 || !GameController.running) {
            playing = false;
            return;
        }
        if (!playing) {
            playing = true;
            gamesStarted++;
        }
        if (!GameController.paused) {
            playedMs += frameDelta;
        }
        if ((gameLimited && gamesStarted > gameLimit) || (timeLimited && playedMs >= timeLimitMs)) {
            playing = false;
            stopGame();
            showMenu();
        }
    }
}
