/*
 * 2×2 double rotation matrix: transform writes (x·cos − y·sin, x·sin + y·cos) into result.
 */
package dormerix.gameplay;

final class Matrix2 {
    private double m00, m01, m10, m11;

    public final void transform(Vec2 source, Vec2 result) {
        result.x = source.x * this.m00 + source.y * this.m10;
        result.y = source.x * this.m01 + source.y * this.m11;
    }

    public final void setRotation(double sin, double cos) {
        this.m00 = cos;
        this.m10 = -sin;
        this.m01 = sin;
        this.m11 = cos;
    }
}
