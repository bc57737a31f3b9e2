/*
 * Opens a bundled resource by absolute path, or returns null when it is absent.
 */
package dormerix.system;

import java.io.InputStream;

public final class Resources {
    public static InputStream open(String path) {
        return Resources.class.getResourceAsStream(path);
    }
}
