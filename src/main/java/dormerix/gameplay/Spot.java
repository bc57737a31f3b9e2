/*
 * Holds a position and a tank or shot; addShot drops any tank.
 */
package dormerix.gameplay;

public final class Spot {
    float posX;
    float posY;
    Tank tank;
    Shot shot;

    public final void addShot(Shot shot) {
        this.tank = null;
        this.shot = shot;
    }
}
