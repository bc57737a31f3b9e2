/*
 * Manages world pickups drawn from a pool of 64 reusable objects, with behaviour chosen by the
 * kind field. Kinds 0 and 2 can be shot, and kind 1 falls until it lands and is replaced by a kind
 * 2. Kind 2 gives a tank a random power-up when the tank reaches it, and kinds 3 and 4 end the
 * round when the matching tank reaches them. loadImages must run before any other method, because
 * it creates the pool and the active list; entries flagged inactive return to the pool on the next
 * update.
 */
package dormerix.gameplay;

import dormerix.core.RandomUtil;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import java.util.Vector;

public final class Pickup {

    /**
     * Radius passed to GameController.damageNearbyUnits when a kind 0 pickup is shot.
     */
    private static float blastRadius = 60.0f;
    private static Sprite[] pickupImages = null;
    private static Vector inactivePool = null;
    private static Vector activePickups = null;

    /**
     * Set false when a pickup is used up; it then stays in the active list, undrawn, until update
     * moves it back to the pool.
     */
    private boolean active = true;
    public float posX;
    public float posY;
    private int kind = -1;
    public Sprite image;
    private float width;
    public float height;
    /**
     * Ground level a kind 1 pickup falls to; it is set only for kind 1.
     */
    private float landY;

    // Loads the pickup images and fills the pool
    public static void loadImages() {
        pickupImages = new Sprite[5];
        pickupImages[0] = ImageLoader.loadSprite("/gameplay/Barrel.png");
        pickupImages[1] = ImageLoader.loadSprite("/gameplay/box_0.png");
        pickupImages[2] = ImageLoader.loadSprite("/gameplay/box_1.png");
        pickupImages[3] = ImageLoader.loadSprite("/gameplay/flag_1.png");
        pickupImages[4] = ImageLoader.loadSprite("/gameplay/flag_2.png");

        inactivePool = new Vector();
        activePickups = new Vector();

        for (int i = 0; i < 64; i++) {
            Pickup pickup = new Pickup();
            inactivePool.addElement(pickup);
        }
    }

    /**
     * Moves every active pickup back to the pool at once without touching their flags; spawn
     * resets active when an object is reused.
     */
    public static void recycleAll() {
        int count = activePickups.size();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                inactivePool.addElement(activePickups.elementAt(i));
            }
            activePickups.removeAllElements();
        }
    }

    /**
     * Pops the last pooled object, so nothing is spawned when all 64 are in use. kind indexes
     * pickupImages, so it must be 0 to 4, and only kind 1 needs a landing height, found from one
     * unit below the spawn point.
     */
    public static void spawn(int kind, float x, float y) {
        Pickup pickup;
        int count = inactivePool.size();
        if (count > 0) {
            pickup = (Pickup) inactivePool.elementAt(count - 1);
            inactivePool.removeElementAt(count - 1);

            pickup.kind = kind;
            pickup.posX = x;
            pickup.posY = y;
            pickup.image = pickupImages[pickup.kind];
            pickup.active = true;

            if (pickup.kind == 0) {
                pickup.width = 38.0f;
                pickup.height = 57.0f;
            } else if (pickup.kind == 1) {
                pickup.width = 106.8f;
                pickup.height = 139.2f;
                pickup.landY = Board.findLandingY(pickup.posX, pickup.posY + 1.0f);
            } else if (pickup.kind == 2) {
                pickup.width = 40.0f;
                pickup.height = 40.0f;
            } else if (pickup.kind == 3) {
                pickup.width = 75.25f;
                pickup.height = 92.0f;
            } else if (pickup.kind == 4) {
                pickup.width = 75.25f;
                pickup.height = 92.0f;
            }

            activePickups.addElement(pickup);
        }
    }

    /**
     * Iterating backwards lets inactive entries be removed in place. The landed box spawned here
     * is appended past index i, so it is not visited until the next call.
     */
    public static void update(int elapsed) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);

            // A falling box turns into a landed box when it reaches the ground
            if (pickup.active && pickup.kind == 1) {
                float dropSpeed = 50.0f;
                // Falls 50 units per 1000 of elapsed, so elapsed 40 moves the box down 2 units.
                pickup.posY += dropSpeed * elapsed / 1000.0f;
                if (pickup.posY >= pickup.landY) {
                    // The falling box is still in the active list when spawn runs, so the landed
                    // box comes from another pool entry; with an empty pool the box disappears
                    // without a replacement.
                    pickup.active = false;
                    spawn(2, pickup.posX, pickup.landY);
                }
            }

            if (!pickup.active) {
                activePickups.removeElementAt(i);
                inactivePool.addElement(pickup);
            }
        }
    }

    public static void drawAll() {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            if (pickup.active) {
                GameRenderer.drawPickup(pickup);
            }
        }
    }

    public static void drawAllMirrored() {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            if (pickup.active) {
                GameRenderer.drawPickupMirrored(pickup);
            }
        }
    }

    /**
     * Tests the shot only against kinds 0 and 2. Both boxes are centred on x; the shot box is
     * centred on its position vertically, while the pickup box spans posY − height to posY. The
     * first overlap deactivates that pickup and returns true, so one shot removes at most one
     * pickup.
     */
    public static boolean checkHit(Shot shot) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            boolean hit;

            if (pickup.kind != 0 && pickup.kind != 2) {
                hit = false;
                if (hit) return true;
                continue;
            }
            if (shot.posX + shot.width / 2.0f >= pickup.posX - pickup.width / 2.0f
                    && shot.posX - shot.width / 2.0f <= pickup.posX + pickup.width / 2.0f
                    && shot.posY + shot.height / 2.0f >= pickup.posY - pickup.height
                    && shot.posY - shot.height / 2.0f <= pickup.posY) {
                pickup.active = false;
                Explosion.spawn(0, pickup.posX, pickup.posY, 0);
                // A kind 0 pickup adds two more explosions 5 units off, delayed by 250 and 500. It
                // then damages units within blastRadius and calls Board.clearNear at its position.
                if (pickup.kind == 0) {
                    Explosion.spawn(0, pickup.posX + 5.0f, pickup.posY - 5.0f, 250);
                    Explosion.spawn(0, pickup.posX - 5.0f, pickup.posY + 5.0f, 500);
                    GameController.damageNearbyUnits(pickup.posX, pickup.posY, blastRadius);
                    Board.clearNear(pickup.posX, pickup.posY);
                }
                hit = true;
            } else {
                hit = false;
            }

            if (hit) return true;
        }
        return false;
    }

    public static boolean checkTankPickup(Tank tank) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            boolean collected;

            if (pickup.kind == 2) {
                // A kind 2 box is collected when its posX lies within the tank's Tank.scale × 556
                // span and the heights differ by less than 10.
                if (tank.posX + Tank.scale * 556.0f / 2.0f >= pickup.posX
                        && tank.posX - Tank.scale * 556.0f / 2.0f <= pickup.posX
                        && Math.abs(tank.posY - pickup.posY) < 10.0f) {
                    pickup.active = false;
                    tank.applyPowerUp(RandomUtil.nextInt(4));
                    collected = true;
                } else {
                    collected = false;
                }
            } else if ((pickup.kind == 3 || pickup.kind == 4)
                    && (!GameController.specialRules || countBarrels() <= 0)
                    && (!GameController.destroyEnemies || GameController.rotateTeams || GameController.countAliveTeams() <= 1)
                    && Math.abs(tank.posY - pickup.posY) < 10.0f
                    && Math.abs(tank.posX - pickup.posX) < 1.0f * Tank.scale * 556.0f) {
                // Kinds 3 and 4 count only under these conditions: under specialRules no kind 0
                // entries may remain, and under destroyEnemies without team rotation at most one
                // team may be alive. The tank must also be within 10 vertically and one full
                // Tank.scale × 556 horizontally. Tank index 1 claims kind 3, which clears
                // missionComplete and finishes teams[0]; index 0 claims kind 4, which sets
                // missionComplete and finishes teams[1]. Either claim moves the state to
                // stateResult.
                if (pickup.kind == 3 && tank.index == 1) {
                    GameController.missionComplete = false;
                    Formation formation = GameController.teams[0];
                    formation.finished = true;
                    GameController.setState(GameController.stateResult);
                    collected = true;
                } else if (pickup.kind == 4 && tank.index == 0) {
                    GameController.missionComplete = true;
                    Formation formation = GameController.teams[1];
                    formation.finished = true;
                    GameController.setState(GameController.stateResult);
                    collected = true;
                } else {
                    collected = false;
                }
            } else {
                collected = false;
            }

            if (collected) return true;
        }
        return false;
    }

    /**
     * Counts kind 0 entries in the active list, including ones already flagged inactive but not
     * yet returned to the pool.
     */
    public static int countBarrels() {
        int count = 0;
        int total = activePickups.size();
        for (int i = total - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            if (pickup.kind == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when a kind 2 pickup lies within 5 units of (x, y) on both axes.
     */
    public static boolean hasBoxAt(float x, float y) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            if (pickup.kind == 2 && Math.abs(x - pickup.posX) < 5.0f
                    && Math.abs(y - pickup.posY) < 5.0f) {
                return true;
            }
        }
        return false;
    }
}
