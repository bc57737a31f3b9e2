/*
 * Mutable two-component double vector with shared static instances; rotate turns the vector (0, 1)
 * by an angle in degrees using a Matrix2 rotation.
 */
package dormerix.gameplay;

public final class Vec2 {
    public double x;
    public double y;
    public static Vec2 AXIS_X = new Vec2();
    public static Vec2 AXIS_Y = new Vec2();
    public static Vec2 ZERO;
    public static Vec2 UNIT;
    public static Vec2 TEMP;

    static {
        ZERO = new Vec2();
        UNIT = new Vec2();
        TEMP = new Vec2();
    }

    // Rotates the unit vector (0, 1) by the given angle in degrees
    public static void rotate(double angle, Vec2 result) {
        Vec2 up = new Vec2();
        up.x = 0.0D;
        up.y = 1.0D;
        double radians = (angle * Math.PI) / 180D;
        Matrix2 rotation = new Matrix2();
        rotation.setRotation(Math.sin(radians), Math.cos(radians));
        // For angle a the result is (-sin a, cos a), so 90 gives about (-1, 0).
        rotation.transform(up, result);
    }
}
