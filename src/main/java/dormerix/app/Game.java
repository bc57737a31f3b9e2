package dormerix.app;

import dormerix.core.TextRenderer;
import dormerix.core.TextTable;
import dormerix.gameplay.GameController;
import dormerix.screens.MainMenuScreen;
import dormerix.ui.Navigator;

// The game's shared state: screen size, texts, font, the menu/game state and the held keys.
public class Game {
    /**
     * Bit flags, so several keys can be held at once in heldKeys.
     */
    public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, FIRE = 16;

    public static int width, height;
    public static int screenWidth, screenHeight;
    public static TextTable Texts, texts;
    public static TextRenderer font;
    // 3 = menus, 4 = in game (the loop ticks and draws the scene)
    public static int state = 3;
    public static long frameTime;
    public static int frameDelta;
    private static int heldKeys;

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Both pairs always hold the same size.
     */
    public static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = h;
    }

    /**
     * Makes texts the same table as Texts.
     */
    public static void refreshTexts() {
        texts = Texts;
    }

    // Restarts the frame clock so that the time spent switching does not count as play.
    public static void applyDisplayMode() {
        frameTime = 0;
    }

    public static void stopGame() {
        GameController.running = false;
        GameController.paused = false;
        // Leaving state 4 makes Engine.tick stop counting play.
        state = 3;
    }

    public static void showMenu() {
        Navigator.show(new MainMenuScreen());
    }

    // Maps a key code (arrows, select, or the digits 2/4/6/8/5) to a direction bit.
    public static int keyAction(int keyCode) {
        // The negative codes are the arrow and select keys. Any other key maps to 0, so setKey
        // leaves the held keys unchanged for it.
        switch (keyCode) {
            case -1: case '2': return UP;
            case -2: case '8': return DOWN;
            case -3: case '4': return LEFT;
            case -4: case '6': return RIGHT;
            case -5: case '5': return FIRE;
        }
        return 0;
    }

    public static void setKey(int keyCode, boolean pressed) {
        if (pressed) {
            heldKeys |= keyAction(keyCode);
        } else {
            // Releasing clears only this key's bit; other keys stay held.
            heldKeys &= ~keyAction(keyCode);
        }
    }

    /**
     * Forgets every held key; resetGame uses it so no key stays down on return to the game.
     */
    public static void releaseKeys() {
        heldKeys = 0;
    }

    public static boolean isLeftPressed() {
        return (heldKeys & LEFT) != 0;
    }

    public static boolean isRightPressed() {
        return (heldKeys & RIGHT) != 0;
    }

    public static boolean isUpPressed() {
        return (heldKeys & UP) != 0;
    }

    public static boolean isDownPressed() {
        return (heldKeys & DOWN) != 0;
    }

    // Scrolling text forward (down) and back; on a turned screen the text runs from right to left.
    public static boolean isHeldForward() {
        return isDownPressed();
    }

    public static boolean isHeldBack() {
        return isUpPressed();
    }

    public static boolean isHeldForwardRotated() {
        return isLeftPressed();
    }

    public static boolean isHeldBackRotated() {
        return isRightPressed();
    }
}
