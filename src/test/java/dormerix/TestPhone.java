/*
 * Boots the game's MIDlet a single time inside a headless MicroEmulator, calls stop on its game
 * screen, and from then on advances that screen itself through frames, press and hold. boot must
 * run before anything else; reset calls it and then puts the program back at the main menu, with
 * the trial and career record stores deleted and the trial limits off. All tests start from reset.
 * The static fields are shared by every test in the run, so the emulator, the screen and the
 * attributes carry over from one test to the next.
 */
package dormerix;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.core.KeyEvent;
import dormerix.core.TextTable;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameController;
import dormerix.screens.LoadingScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import dormerix.system.Application;
import dormerix.system.GameScreen;
import dormerix.system.Language;
import dormerix.ui.Navigator;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import javax.microedition.rms.RecordStore;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;

// Starts the game's MIDlet once in a headless MicroEmulator and runs its frames from the test.
// The MIDlet attributes a test puts in `attributes` are what the emulator hands the MIDlet.
public final class TestPhone {
    /**
     * Looked up first by the replacement getAppProperty, and a name not found here falls back to
     * the emulator's own property. reset clears it, so a test must add its entries after calling
     * reset.
     */
    public static final Hashtable attributes = new Hashtable();
    /**
     * Stays null until boot has found the screen, and boot uses it to tell whether the emulator is
     * already running.
     */
    public static GameScreen canvas;
    /**
     * Set only by the replacement notifyDestroyed when the MIDlet asks to end. It is volatile so
     * that a write from another thread is seen by the test.
     */
    public static volatile boolean destroyed;

    public static synchronized void boot() throws Exception {
        if (canvas != null) {
            return;
        }
        // Headless keeps its Common in a private field. Reading that field by reflection gives the
        // instance that initParams and initMIDlet are then called on.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        final Common common = (Common) field.get(new Headless());
        // The arguments pick a resizable device at 400 by 240 and name
        // dormerix.system.MainApplication as the MIDlet class to start.
        common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--usesystemclassloader",
                "--resizableDevice", "400", "240", "dormerix.system.MainApplication"})),
                new DeviceEntry("Resizable device", null, "org/microemu/device/resizable/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
        // Polls every 50 ms, at most 200 times (about 10 s), until the MIDlet has put up its first
        // screen.
        for (int i = 0; i < 200 && Application.currentScreen == null; i++) {
            Thread.sleep(50);
        }
        canvas = (GameScreen) Application.currentScreen;
        canvas.stop();
        Thread.sleep(300);
        // Replaces the bridge's emulator with one that forwards to common in all but three places.
        // App properties come from attributes first, notifyDestroyed only sets destroyed, and
        // platformRequest always returns false.
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return common.getRecordStoreManager(); }
            public Launcher getLauncher() { return common.getLauncher(); }
            public String getAppProperty(String name) {
                return attributes.containsKey(name) ? (String) attributes.get(name) : common.getAppProperty(name);
            }
            public InputStream getResourceAsStream(String name) { return common.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext context) { destroyed = true; }
            public void destroyMIDletContext(MIDletContext context) { }
            public int checkPermission(String permission) { return common.checkPermission(permission); }
            public boolean platformRequest(String url) { return false; }
        });
    }

    // The program as it stands after its start, at the main menu, with a new career.
    public static void reset() throws Exception {
        boot();
        // A null Engine.levelLoader means the splash screen has not run since boot, so 80 frames
        // (3.2 s) take the program through it once.
        if (Engine.levelLoader == null) {
            Navigator.show(new SplashScreen());
            frames(80);
        }
        attributes.clear();
        Engine.timeLimited = Engine.gameLimited = false;
        Engine.gamesStarted = Engine.playedMs = 0;
        String[] stores = {Engine.TRIAL_RECORD, "UserCareer"};
        // Trial state is cleared in memory and in both record stores. A store that does not exist
        // makes deleteRecordStore throw, and that is ignored.
        for (int i = 0; i < stores.length; i++) {
            try {
                RecordStore.deleteRecordStore(stores[i]);
            } catch (Exception none) {
            }
        }
        // Puts back the landscape size, in case an earlier test turned the display tall.
        display(400, 240);
        Engine.timeLimitMs = Engine.gameLimit = -1;
        Game.stopGame();
        Game.releaseKeys();
        CareerData.reset();
        Language.current = 0;
        // Language 0 and its text table are loaded again before the main menu is shown.
        Game.Texts = TextTable.load("/gameTexts.EEE", 0);
        Game.refreshTexts();
        Navigator.show(new MainMenuScreen());
    }

    // Resizes the emulated display, as the emulator's Resize does.
    public static void display(int width, int height) {
        // Both the display and the paintable rectangle get the new size before sizeChanged reaches
        // the MIDlet. The frame after that lets the current screen run at the new size.
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display.setDisplayPaintable(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        frames(1);
    }

    // Loads a level as the loading screen does, and enters it with '5'.
    public static void play(int mode, int level) {
        // Sets the mode and level through GameController, with Game.state 3, then gives the
        // loading screen 25 frames (1 s) before '5' enters the level.
        GameController.gameMode = mode;
        GameController.levelIndex = level;
        Game.state = 3;
        Navigator.show(new LoadingScreen());
        frames(25);
        press('5');
    }

    /**
     * Keeps the key down for count frames, then releases it and runs one more frame so the release
     * is handled before returning. For example, hold(-4, 25) is one second of holding.
     */
    public static void hold(int keyCode, int count) {
        canvas.post(new KeyEvent(keyCode, true));
        frames(count);
        canvas.post(new KeyEvent(keyCode, false));
        frames(1);
    }

    // Runs frames of 40 ms each.
    public static void frames(int count) {
        // frameTime is set to 40 ms before now just ahead of each frame, so every frame sees the
        // same gap whatever real time passes between calls. frames(25) is one second of game time.
        for (int i = 0; i < count; i++) {
            Game.frameTime = Game.now() - 40;
            canvas.frame();
        }
    }

    /**
     * Down and up each get their own frame, so a press always takes two frames (80 ms).
     */
    public static void press(int keyCode) {
        canvas.post(new KeyEvent(keyCode, true));
        frames(1);
        canvas.post(new KeyEvent(keyCode, false));
        frames(1);
    }
}
