/*
 * An immutable key press or release; keyCode and code always hold the same value.
 */
package dormerix.core;

public final class KeyEvent {
    public final int keyCode;
    public final int code;
    public final boolean pressed;

    public KeyEvent(int keyCode, boolean pressed) {
        this.keyCode = this.code = keyCode;
        this.pressed = pressed;
    }
}
