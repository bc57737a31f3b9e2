/*
 * Caches one Sprite per resource path. load reads the image only on the first request. When the
 * image can't be read, load returns null and caches nothing, so a later load tries again.
 * releaseAll drops the images but keeps the Sprites, which read their image again on next use;
 * clearCache forgets the Sprites themselves.
 */
package dormerix.graphics;

import dormerix.core.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

// Loads pictures from the resources and keeps each one once.
public final class ImageLoader {
    private static Hashtable cache = new Hashtable();

    public static Sprite load(String path) {
        Sprite sprite = (Sprite) cache.get(path);
        if (sprite == null) {
            Image image = read(path);
            if (image == null) {
                return null;
            }
            sprite = new Sprite(path, image);
            cache.put(path, sprite);
        }
        return sprite;
    }

    public static Sprite loadSprite(String path) {
        return load(path);
    }

    public static Sprite loadImage(String path) {
        return load(path);
    }

    /**
     * Package-private so that Sprite can reload its image; it logs a failure and returns null
     * instead of throwing.
     */
    static Image read(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            Logger.log(16, "Image " + path + " loading error: " + e);
            return null;
        }
    }

    public static void init() {
        clearCache();
    }

    public static void clearCache() {
        cache.clear();
    }

    // Frees the pictures; the sprites stay in the cache and read theirs again when drawn.
    public static void releaseAll() {
        for (Enumeration e = cache.elements(); e.hasMoreElements();) {
            ((Sprite) e.nextElement()).release();
        }
    }
}
