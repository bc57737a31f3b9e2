/*
 * Mutable sizes shared by the screens; headerHeight also sets the height of HeaderBar's band.
 */
package dormerix.system;

public final class Layout {
    public static int margin = 10;
    public static int headerHeight = 24;
}
