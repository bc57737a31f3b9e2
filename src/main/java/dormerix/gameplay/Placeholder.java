/*
 * Has only an empty reset method, so calling it changes nothing.
 */
package dormerix.gameplay;

public final class Placeholder {

    public static void reset() {

    }
}
