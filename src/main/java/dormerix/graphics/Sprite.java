/*
 * Pairs a resource path with its image, so the image can be dropped and later read again from the
 * same path.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

// A loaded picture; after ImageLoader.releaseAll() it is read again when next used.
public final class Sprite {
    public Image image;
    private final String path;

    Sprite(String path, Image image) {
        this.path = path;
        this.image = image;
    }

    /**
     * Reads the image again through ImageLoader.read only after a release has set it to null.
     */
    public void prepare() {
        if (image == null) {
            image = ImageLoader.read(path);
        }
    }

    public boolean needsUpdate() {
        return image == null;
    }

    public void nextFrame() {
        prepare();
    }

    void release() {
        image = null;
    }

    /**
     * Each size getter calls prepare first, so it still works after ImageLoader.releaseAll.
     */
    public int getWidth() {
        prepare();
        return image.getWidth();
    }

    public int getHeight() {
        prepare();
        return image.getHeight();
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }
}
