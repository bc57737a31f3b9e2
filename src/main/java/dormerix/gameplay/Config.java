/*
 * Holds a version string and two flags; init has an empty body.
 */
package dormerix.gameplay;

public final class Config {
    public static String VERSION = "";
    private static boolean debug = false;

    private static boolean enabled = false;

    public static void init()
    {

    }

}
