package dormerix.core;

import dormerix.app.Game;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameController;
import dormerix.gameplay.GameState;
import dormerix.scene.Scene;
import dormerix.screens.LanguageScreen;
import dormerix.system.MenuImages;
import dormerix.system.StorageRecord;
import dormerix.ui.Navigator;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The engine's own state: the level scene, the music, the soft keys and the trial.
public class Engine extends Game {
    public static final int KEY_LEFT_SOFT = -6;
    public static final int KEY_RIGHT_SOFT = -7;

    public static Scene levelLoader;
    public static Audio audio;

    // The trial: limits read from the MIDlet attributes at the end of the splash, -1 means none.
    // The games started and the time played are kept in a record of their own across starts.
    public static final String TRIAL_RECORD = "TrialCounts";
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
        loadTrialCounts();
        levelLoader = new GameState();
        levelLoader.update();
    }

    public static void initGame() {
        state = 3;
        Navigator.show(new LanguageScreen());
    }

    // Back to the game from a menu: the display mode again and no key held; the game goes on as it was.
    public static void resetGame() {
        applyDisplayMode();
        releaseKeys();
    }

    // Each frame: counts the games and the time played, and ends play past a trial limit.
    public static void tick() {
        // Outside play the flag drops, so the next frame of play counts as a new game.
        if (state != 4 || !GameController.running) {
            playing = false;
            return;
        }
        boolean changed = false;
        if (!playing) {
            playing = true;
            gamesStarted++;
            changed = true;
        }
        if (!GameController.paused) {
            // Saves at most once per whole second crossed: 1900 ms plus a 200 ms frame gives 2100,
            // which crosses from second 1 to 2 and saves.
            changed |= (playedMs + frameDelta) / 1000 != playedMs / 1000;
            playedMs += frameDelta;
        }
        if (changed) {
            saveTrialCounts();
        }
        // gamesStarted includes the current game, so a limit of 3 ends play when a fourth starts.
        // Each limit applies only when its flag is set.
        if ((gameLimited && gamesStarted > gameLimit) || (timeLimited && playedMs >= timeLimitMs)) {
            playing = false;
            stopGame();
            showMenu();
        }
    }

    private static void loadTrialCounts() {
        StorageRecord record = StorageRecord.openForRead(TRIAL_RECORD);
        if (record == null) {
            return;
        }
        try {
            DataInputStream in = record.getInputStream();
            // An empty record leaves both counts at zero.
            if (in.available() > 0) {
                gamesStarted = in.readInt();
                playedMs = in.readInt();
            }
            record.close();
        } catch (Exception e) {
            Logger.log(8, "Trial counts not read: " + e);
        }
    }

    private static void saveTrialCounts() {
        StorageRecord record = StorageRecord.openForWrite(TRIAL_RECORD);
        if (record == null) {
            return;
        }
        try {
            DataOutputStream out = record.getOutputStream();
            // Written in the order loadTrialCounts reads them: games, then milliseconds.
            out.writeInt(gamesStarted);
            out.writeInt(playedMs);
            record.close();
        } catch (Exception e) {
            Logger.log(8, "Trial counts not written: " + e);
        }
    }
}
