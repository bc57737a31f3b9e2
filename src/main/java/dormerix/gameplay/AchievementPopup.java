/*
 * Shows queued achievement messages one at a time as a timed popup at the bottom center of the
 * screen. start resets the timer and loads the background; update, called every frame, both
 * advances the queue and draws. Each popup lasts 2000 ms of Game.now(), after which the next
 * queued TargetSlot replaces it or, with the queue empty, the popup stops.
 */
package dormerix.gameplay;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.system.Language;

import java.util.Vector;

public final class AchievementPopup {
    private static Vector queue = new Vector();
    /**
     * Start time of the current popup; 0 means none is active and update returns at once.
     */
    private static long shownAt = 0;
    private static Sprite background = null;
    private static String text;

    static {
        text = new String();
    }

    public static void start() {
        shownAt = 0;
        background = ImageLoader.load("/achi_popup_bg.png");
        if (background != null) {
            background.prepare();
        }
    }

    public static void update() {
        if (shownAt > 0) {
            long elapsed = Game.now() - shownAt;
            if (elapsed > 2000) {
                if (queue.size() <= 0) {
                    shownAt = 0;
                    return;
                }
                TargetSlot entry = (TargetSlot) queue.elementAt(0);
                int index = entry.index;
                queue.removeElementAt(0);
                shownAt = Game.now();
                // Index 4 loads key TID_ACHIEVEMENT_5; indices of 100 or more keep the previous
                // text.
                if (index < 100) {
                    text = Game.texts.getText(Language.current,
                            new StringBuffer("TID_ACHIEVEMENT_").append(index + 1).toString());
                }
                return;
            }
            long alpha = 0;
            if (elapsed <= 300) {
                alpha = (4096 * elapsed) / 300;
            } else if (elapsed <= 1500) {
                alpha = 4096;
            } else if (elapsed <= 1800) {
                alpha = 4096 - (((4096 * elapsed) - 1500) / 300);
            } else if (elapsed <= 2000) {
                alpha = 0;
            }
            // Only full alpha draws; elapsed 300 already yields exactly 4096.
            if (alpha == 4096) {
                int y = Game.screenHeight;
                // Anchor 33 is HCENTER | BOTTOM; background must have been loaded by start, since
                // its height is read next.
                Painter.drawImage(background, Game.screenWidth / 2, y, 33);
                int textY = y - (background.getHeight() / 2);
                TextRenderer.draw(text, Game.screenWidth / 2, textY, 3, 0);
            }
        }
    }
}
