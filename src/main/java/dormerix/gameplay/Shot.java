/*
 * Pooled projectiles that fly on a ballistic path and explode on terrain, tanks or pickups. init
 * must run first: it loads the sprites and fills the free list. spawn moves a shot to the active
 * list; update moves each active shot, applies its impact and returns dead shots to the pool. The
 * render methods draw the living shots, and every impact sets GameController to its countdown
 * state.
 */
package dormerix.gameplay;

import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import java.util.Vector;

public final class Shot {
    private static Sprite [] shotImages = null;
    private static Vector freeShots = null;
    private static Vector activeShots = null;

    private boolean alive = true;
    public float posX, posY; // Current position
    public Sprite image; // Projectile sprite
    public float width, height; // Size

    private Vec2 position = new Vec2(); // Launch position
    private Vec2 velocity = new Vec2();
    private int age = 0; // Milliseconds since fired
    private int imageIndex = -1; // Projectile type index
    private float damage; // Impact damage

    public static void init() {
        shotImages = new Sprite[6];
        shotImages[0] = ImageLoader.load("/gameplay/shot_enemy.png");
        shotImages[1] = ImageLoader.load("/gameplay/shot_enemy.png");
        shotImages[2] = ImageLoader.load("/gameplay/shot_enemy.png");
        shotImages[3] = ImageLoader.load("/gameplay/shot_enemy.png");
        shotImages[4] = ImageLoader.load("/gameplay/shot_enemy.png");
        freeShots = new Vector();
        activeShots = new Vector();
        // The pool is fixed at 64 shots, so spawn returns null while all of them are active.
        for (int i = 0; i < 64; i++) {
            Shot shot = new Shot();
            freeShots.addElement(shot);
        }

    }

    public static Shot spawn(int type, float x, float y, float velocityX, float velocityY, float damage) {
        int freeCount = freeShots.size();
        if(freeCount > 0) {
            Shot shot = (Shot)freeShots.elementAt(freeCount - 1);
            freeShots.removeElementAt(freeCount - 1);
            // The type argument is ignored; every shot uses the first image
            shot.imageIndex = 0;
            shot.alive = true;
            shot.posX = x;
            shot.posY = y;
            shot.position.x = x;
            shot.position.y = y;
            shot.velocity.x = velocityX;
            shot.velocity.y = velocityY;
            shot.age = 1;
            shot.damage = damage;
            if(shot.imageIndex == 0) {
                shot.width = 32.0F;
                shot.height = 32.0F;
                shot.image = shotImages[shot.imageIndex];
            } else if(shot.imageIndex == 1) {
                shot.width = 32.0F;
                shot.height = 32.0F;
                shot.image = shotImages[shot.imageIndex];
            } else if(shot.imageIndex == 2) {
                shot.width = 32.0F;
                shot.height = 32.0F;
                shot.image = shotImages[shot.imageIndex];
            } else if(shot.imageIndex == 3) {
                shot.width = 32.0F;
                shot.height = 32.0F;
                shot.image = shotImages[shot.imageIndex];
            } else if(shot.imageIndex == 4) {
                shot.width = 32.0F;
                shot.height = 32.0F;
                shot.image = shotImages[shot.imageIndex];
            }

            activeShots.addElement(shot);
            return shot;
        } else {
            return null;
        }
    }

    public static void update(int delta) {
        int activeCount = activeShots.size();

        // Iterating backwards lets removeElementAt(i) run without skipping the next shot.
        for(int i = activeCount - 1; i >= 0; --i) {
            Shot shot = (Shot)activeShots.elementAt(i);
            if(shot.alive) {
                shot.age += delta;
                // Ballistic path from the launch position with constant downward acceleration
                float t = (float)shot.age / 1000.0F;
                float newX = (float)shot.position.x + (float)shot.velocity.x * t;
                // The 400·t² term is a downward acceleration of 800 units/s²: launched at velocity
                // (100, -200), after 500 ms t = 0.5, x = x0 + 50 and y = y0 - 100 + 100 = y0.
                float newY = (float)shot.position.y + (float)shot.velocity.y * t + 400.0F * t * t;
                // Cells are 112 wide and 56 tall; the int cast truncates toward zero, so any x
                // between -112 and 112 maps to column 0.
                int cellX = (int)(newX / 112.0F);
                int cellY = (int)(newY / 56.0F);
                int cell;
                // The shot keeps flying when the cell is 0, or when it is negative while cellY <
                // 0; any positive cell, or a negative one at cellY >= 0, counts as an impact.
                if((cell = Board.getCellSafe(cellX, cellY)) <= 0 && (cell >= 0 || cellY < 0)) {
                    shot.posX = newX;
                    shot.posY = newY;
                    // Tanks are not checked during the first 100 ms of flight; the first tank
                    // found across the teams takes the damage and ends the search.
                    if(shot.age >= 100) {
                        for(int team = 0; team < GameController.teams.length; ++team) {
                            Tank hitTank;
                            if((hitTank = GameController.teams[team].findAt(shot.posX, shot.posY)) != null) {
                                hitTank.adjustHealth(-shot.damage);
                                shot.alive = false;
                                Explosion.spawn(0, shot.posX, shot.posY, 0);
                                GameController.setState(GameController.stateCountdown);
                                break;
                            }
                        }
                    }

                    if(shot.alive && Pickup.checkHit(shot)) {
                        shot.alive = false;
                        Explosion.spawn(0, shot.posX, shot.posY, 0);
                        // posX was already set to newX, so this midpoint is just the new position.
                        GameController.damageNearbyUnits((shot.posX + newX) / 2.0F, (shot.posY + newY) / 2.0F, shot.damage);
                        GameController.setState(GameController.stateCountdown);
                    }
                } else {
                    shot.alive = false;
                    // posX still holds the last free position, so the blast lands halfway: moving
                    // from x 100 to x 120 puts it at 110.
                    Explosion.spawn(0, (shot.posX + newX) / 2.0F, (shot.posY + newY) / 2.0F, 0);
                    GameController.damageNearbyUnits((shot.posX + newX) / 2.0F, (shot.posY + newY) / 2.0F, shot.damage);
                    // Only cell values 5 to 7 are cleared to 0 by an impact; other blocking cells
                    // stay.
                    if(cell >= 5 && cell <= 7) {
                        Board.clearCell(cellX, cellY, 0);
                    }

                    GameController.setState(GameController.stateCountdown);
                }
            }

            // Shots whose alive flag was cleared elsewhere are also returned to the pool here.
            if(!shot.alive) {
                activeShots.removeElementAt(i);
                freeShots.addElement(shot);
            }
        }

    }

    public static void render() {
        int activeCount = activeShots.size();

        for(int i = activeCount - 1; i >= 0; --i) {
            Shot shot = (Shot)activeShots.elementAt(i);
            if(shot.alive) {
                GameRenderer.drawProjectile(shot);
            }
        }

    }

    /**
     * Same loop as render, but each shot is drawn through drawProjectileMirrored.
     */
    public static void renderMirrored() {
        int activeCount = activeShots.size();

        for(int i = activeCount - 1; i >= 0; --i) {
            Shot shot = (Shot)activeShots.elementAt(i);
            if(shot.alive) {
                GameRenderer.drawProjectileMirrored(shot);
            }
        }

    }
}
