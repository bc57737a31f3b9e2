/*
 * Runs short animated explosions from a fixed pool of 32 reusable objects. loadFrames must run
 * first, because it loads the 2 by 8 frame table and creates the pool and the active list that
 * spawn, update and the draw methods all read. spawn moves an object from the pool to the active
 * list with a negative timer equal to its delay. update advances the timers, picks one of eight
 * frames and returns finished objects to the pool, while drawAll and drawAllMirrored pass each
 * started explosion to GameRenderer.
 */
package dormerix.gameplay;

import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import java.util.Vector;

public final class Explosion {

    public float posX;
    public float posY;
    /**
     * Negative while an explosion waits out its start delay; update sets it to 100000 once it
     * passes duration, which marks the object for return to the pool.
     */
    private int timer = -1;
    private int duration = 640;
    int frame;
    int row = -1;

    public static Sprite[][] frames = null;
    private static Vector pool = null;
    private static Vector active = null;

    // Loads the explosion frames and fills the pool
    public static void loadFrames() {
        frames = new Sprite[2][8];
        frames[1][0] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_1.png");
        frames[1][1] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_2.png");
        frames[1][2] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_3.png");
        frames[1][3] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_4.png");
        frames[1][4] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_5.png");
        frames[1][5] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_6.png");
        frames[1][6] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_7.png");
        frames[1][7] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_8.png");

        frames[0][0] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_1.png");
        frames[0][1] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_2.png");
        frames[0][2] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_3.png");
        frames[0][3] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_4.png");
        frames[0][4] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_5.png");
        frames[0][5] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_6.png");
        frames[0][6] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_7.png");
        frames[0][7] = ImageLoader.loadSprite("/gameplay/explosion/explosion_sheet_2/explosion_sheet_2_8.png");

        pool = new Vector();
        active = new Vector();

        for (int i = 0; i < 32; i++) {
            Explosion explosion = new Explosion();
            pool.addElement(explosion);
        }
    }

    /**
     * Takes the last pooled object, so a call with an empty pool spawns nothing. Every spawn uses
     * frame row 0 and a duration of 640, and the timer ends at -delay: delay 250 keeps the
     * explosion hidden until 250 has been accumulated through update.
     */
    public static void spawn(int type, float x, float y, int delay) {
        int count = pool.size();
        if (count > 0) {
            Explosion explosion = (Explosion) pool.elementAt(count - 1);
            pool.removeElementAt(count - 1);

            explosion.row = 0;
            explosion.timer = 1;
            explosion.duration = 640;
            explosion.frame = 0;
            explosion.posX = x;
            explosion.posY = y;

            explosion.timer = -delay;
            active.addElement(explosion);
        }
    }

    /**
     * Walks the active list backwards so removing index i does not skip the next element. The
     * frame is 8 × timer / duration truncated: timer 320 of 640 gives frame 4, and timer 640 gives
     * 8, which is clamped to 7.
     */
    public static void update(int elapsed) {
        int count = active.size();
        for (int i = count - 1; i >= 0; i--) {
            Explosion explosion = (Explosion) active.elementAt(i);

            explosion.timer += elapsed;

            if (explosion.timer >= 0) {
                // A timer of 100000 marks the explosion as finished
                if (explosion.timer > explosion.duration) {
                    explosion.timer = 100000;
                }
                // When the timer has been forced to 100000 this gives a huge frame that the clamp
                // caps at 7, and the object is then recycled in the same call.
                explosion.frame = (int) (8.0f * ((float) explosion.timer / explosion.duration));
                if (explosion.frame >= 8) {
                    explosion.frame = 7;
                }
            }

            if (explosion.timer >= 100000) {
                active.removeElementAt(i);
                pool.addElement(explosion);
            }
        }
    }

    /**
     * Explosions still inside their delay (timer below zero) stay in the list but are not drawn.
     */
    public static void drawAll() {
        int count = active.size();
        for (int i = count - 1; i >= 0; i--) {
            Explosion explosion = (Explosion) active.elementAt(i);
            if (explosion.timer >= 0) {
                GameRenderer.drawExplosion(explosion);
            }
        }
    }

    public static void drawAllMirrored() {
        int count = active.size();
        for (int i = count - 1; i >= 0; i--) {
            Explosion explosion = (Explosion) active.elementAt(i);
            if (explosion.timer >= 0) {
                GameRenderer.drawExplosionMirrored(explosion);
            }
        }
    }
}
