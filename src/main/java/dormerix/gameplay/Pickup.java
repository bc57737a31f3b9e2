package dormerix.gameplay;

import dormerix.core.RandomUtil;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import java.util.Vector;

public final class Pickup {

    private static float blastRadius = 60.0f;
    private static Sprite[] pickupImages = null;
    private static Vector inactivePool = null;
    private static Vector activePickups = null;

    private boolean active = true;
    public float posX;
    public float posY;
    private int kind = -1;
    public Sprite image;
    private float width;
    public float height;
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

    public static void recycleAll() {
        int count = activePickups.size();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                inactivePool.addElement(activePickups.elementAt(i));
            }
            activePickups.removeAllElements();
        }
    }

    public static void spawn(int kind, float x, float y) {
        Pickup pickup;
        int count = inactivePool.size();
        if (count > 0) {
            pickup = (Pickup) inactivePool.elementAt(count - 1);
            inactivePool.removeElementAt(count - 1);

            float posY = y;
            float posX = x;
            int kindCopy = kind;
            Pickup current = pickup;
            current.kind = kindCopy;
            current.posX = posX;
            current.posY = posY;
            current.image = pickupImages[current.kind];
            current.active = true;

            if (current.kind == 0) {
                current.width = 38.0f;
                current.height = 57.0f;
            } else if (current.kind == 1) {
                current.width = 106.8f;
                current.height = 139.2f;
                current.landY = Board.findLandingY(current.posX, current.posY + 1.0f);
            } else if (current.kind == 2) {
                current.width = 40.0f;
                current.height = 40.0f;
            } else if (current.kind == 3) {
                current.width = 75.25f;
                current.height = 92.0f;
            } else if (current.kind == 4) {
                current.width = 75.25f;
                current.height = 92.0f;
            }

            activePickups.addElement(pickup);
        }
    }

    public static void update(int elapsed) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            Pickup same = pickup;
            int step = elapsed;
            Pickup current = pickup;

            // A falling box turns into a landed box when it reaches the ground
            if (pickup.active && current.kind == 1) {
                float dropSpeed = 50.0f;
                current.posY += dropSpeed * step / 1000.0f;
                if (current.posY >= current.landY) {
                    current.active = false;
                    spawn(2, current.posX, current.landY);
                }
            }

            if (!same.active) {
                activePickups.removeElementAt(i);
                inactivePool.addElement(same);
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

    public static boolean checkHit(Shot shot) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            Shot shotCopy = shot;
            Pickup current = pickup;
            boolean hit;

            if (pickup.kind != 0 && current.kind != 2) {
                hit = false;
                boolean result = hit;
                if (hit) return true;
                continue;
            }
            if (shotCopy.posX + shotCopy.width / 2.0f >= current.posX - current.width / 2.0f
                    && shotCopy.posX - shotCopy.width / 2.0f <= current.posX + current.width / 2.0f
                    && shotCopy.posY + shotCopy.height / 2.0f >= current.posY - current.height
                    && shotCopy.posY - shotCopy.height / 2.0f <= current.posY) {
                current.active = false;
                Explosion.spawn(0, current.posX, current.posY, 0);
                if (current.kind == 0) {
                    Explosion.spawn(0, current.posX + 5.0f, current.posY - 5.0f, 250);
                    Explosion.spawn(0, current.posX - 5.0f, current.posY + 5.0f, 500);
                    GameController.damageNearbyUnits(current.posX, current.posY, blastRadius);
                    float ex = current.posX;
                    float ey = current.posY;
                    float eb = blastRadius;
                    Board.clearNear(ex, ey);
                }
                hit = true;
            } else {
                hit = false;
            }

            boolean result = hit;
            if (hit) return result;
        }
        return false;
    }

    public static boolean checkTankPickup(Tank tank) {
        int count = activePickups.size();
        for (int i = count - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) activePickups.elementAt(i);
            Tank tankCopy = tank;
            Pickup current = pickup;
            boolean collected;

            if (current.kind == 2) {
                if (tankCopy.posX + Tank.scale * 556.0f / 2.0f >= current.posX
                        && tankCopy.posX - Tank.scale * 556.0f / 2.0f <= current.posX
                        && Math.abs(tankCopy.posY - current.posY) < 10.0f) {
                    current.active = false;
                    tankCopy.applyPowerUp(RandomUtil.nextInt(4));
                    collected = true;
                } else {
                    collected = false;
                }
            } else if ((current.kind == 3 || current.kind == 4)
                    && (!GameController.specialRules || countBarrels() <= 0)
                    && (!GameController.destroyEnemies || GameController.rotateTeams || GameController.countAliveTeams() <= 1)
                    && Math.abs(tankCopy.posY - current.posY) < 10.0f
                    && Math.abs(tankCopy.posX - current.posX) < 1.0f * Tank.scale * 556.0f) {
                if (current.kind == 3 && tankCopy.index == 1) {
                    GameController.missionComplete = false;
                    Formation formation = GameController.teams[0];
                    formation.finished = true;
                    GameController.setState(GameController.stateResult);
                    collected = true;
                } else if (current.kind == 4 && tankCopy.index == 0) {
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

            boolean result = collected;
            if (collected) return result;
        }
        return false;
    }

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
