/*
 * Runs the game loop on its own thread. Key and pointer callbacks, which the platform calls, only
 * queue events. Each frame drains that queue into the current Navigator screen, in arrival order,
 * before ticking, updating and drawing. Frame timing is shared through static Game fields that
 * frame() writes.
 */
package dormerix.system;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.ui.Navigator;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

// The canvas and its loop. Each frame: the keys and touches that came in go to the current screen,
// then in game the scene ticks, the screen updates, the world (in game) and the screen are drawn and shown.
public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Queue filled by the event callbacks and emptied only by frame(), oldest first.
     */
    private final Vector events = new Vector();
    /**
     * Volatile, so stop() called from another thread ends the loop after the current frame and its
     * sleep.
     */
    private volatile boolean running;

    public GameScreen() {
        // false keeps keyPressed and keyReleased called for every key, which is how key input
        // reaches the queue.
        super(false);
        setFullScreenMode(true);
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long start = Game.now();
            try {
                frame();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Aims at 40 ms per frame but always sleeps at least 5 ms: a 12 ms frame sleeps 28
                // ms, and a 60 ms frame still sleeps 5.
                Thread.sleep(Math.max(5, 40 - (Game.now() - start)));
            } catch (InterruptedException e) {
                // An interrupt ends the thread without clearing running.
                return;
            }
        }
    }

    public void frame() {
        long now = Game.now();
        // Milliseconds since the last frame, 0 on the first frame and capped at 200. Frames at
        // 1000 and 1043 give 43; a two-second stall gives 200.
        int time = Game.frameTime == 0 ? 0 : (int) Math.min(200, now - Game.frameTime);
        Game.frameTime = now;
        Game.frameDelta = time;
        // Read every frame so a size change reaches Game before screens update or draw.
        Game.setSize(getWidth(), getHeight());
        while (!events.isEmpty()) {
            Object event = events.elementAt(0);
            events.removeElementAt(0);
            // Fetched for each event because a handler may switch screens; the next event then
            // goes to the new one.
            Navigator screen = Navigator.getCurrent();
            if (event instanceof KeyEvent) {
                // Key state is recorded even when no screen is current, while pointer events are
                // dropped then.
                Game.setKey(((KeyEvent) event).keyCode, ((KeyEvent) event).pressed);
                if (screen != null) {
                    screen.handleEvent((KeyEvent) event);
                }
            } else if (screen != null) {
                screen.handlePointer((PointerEvent) event);
            }
        }
        Engine.tick();
        if (Game.state == 4 && Engine.levelLoader != null) {
            Engine.levelLoader.tick(time);
        }
        // Read again, since ticking may have changed the current screen.
        if (Navigator.getCurrent() != null) {
            Navigator.getCurrent().update(time);
        }
        Graphics g = getGraphics();
        Painter.setGraphics(g);
        TextRenderer.setGraphics(g);
        // A full-screen clip and a black fill, so nothing from the last frame survives.
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (Game.state == 4 && Engine.levelLoader != null) {
            Engine.levelLoader.exit();
        }
        if (Navigator.getCurrent() != null) {
            Navigator.getCurrent().draw();
        }
        Painter.flush();
    }

    public void refresh() {
        // Copies the off-screen buffer to the display; frame() itself does not call it.
        flushGraphics();
    }

    public void post(Object event) {
        events.addElement(event);
    }

    protected void keyPressed(int keyCode) {
        post(new KeyEvent(keyCode, true));
    }

    protected void keyReleased(int keyCode) {
        post(new KeyEvent(keyCode, false));
    }

    protected void pointerPressed(int x, int y) {
        // Pointer kinds: 1 pressed, 0 released, 3 dragged.
        post(new PointerEvent(1, x, y));
    }

    protected void pointerReleased(int x, int y) {
        post(new PointerEvent(0, x, y));
    }

    protected void pointerDragged(int x, int y) {
        post(new PointerEvent(3, x, y));
    }
}
