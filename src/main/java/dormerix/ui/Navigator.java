package dormerix.ui;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

// The current screen, and what the main loop asks of a screen.
public abstract class Navigator {
    private static Navigator current;
    private boolean entered;

    // Shows a screen: onEnter() the first time, onReenter() when it is shown again.
    public static void setScreen(Navigator screen) {
        // The screen becomes current before onLayout and onEnter run, so those calls see it as the
        // current screen. Passing null just clears it.
        current = screen;
        if (screen != null) {
            screen.onLayout();
            if (screen.entered) {
                screen.onReenter();
            } else {
                // Set before onEnter, so showing the screen again later calls only onReenter.
                screen.entered = true;
                screen.onEnter();
            }
        }
    }

    /**
     * show, push and open all do the same thing. No stack is kept, and going back means naming the
     * screen to show.
     */
    public static void show(Navigator screen) {
        setScreen(screen);
    }

    public static void push(Navigator screen) {
        setScreen(screen);
    }

    public static void open(Navigator screen) {
        setScreen(screen);
    }

    public static Navigator getCurrent() {
        return current;
    }

    // The game state changed (the game screen refreshes its buttons).
    public void handleEvent(int event) {
    }

    public void onEnter() {
    }

    public void onReenter() {
    }

    public void onLayout() {
    }

    public abstract void update(int time);

    public abstract void draw();

    public abstract boolean handleEvent(KeyEvent event);

    public abstract boolean handlePointer(PointerEvent event);
}
