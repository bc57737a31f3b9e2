/*
 * An immutable pointer event: its type and the screen position where it happened.
 */
package dormerix.core;

// type 1 = press, 0 = release, 3 = drag
public final class PointerEvent {
    public final int type;
    public final int x;
    public final int y;

    public PointerEvent(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
