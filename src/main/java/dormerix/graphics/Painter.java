/*
 * Wraps a single MIDP Graphics context, set by setGraphics, in static drawing helpers, so that
 * context must be set before any drawing call. The sprite helpers first advance the sprite's frame
 * when it reports it needs an update, then draw its current image. Mirrored helpers measure x from
 * the right screen edge. scaleImage resizes an image by fixed-point bilinear resampling of its
 * ARGB pixels.
 */
package dormerix.graphics;

import dormerix.app.Game;
import dormerix.system.Application;
import dormerix.system.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
    private static Graphics graphics = null;
    public static boolean enabled = false;

    public static void setGraphics(Graphics graphics2) {
        graphics = graphics2;
    }

    /**
     * Assumes the current screen is a GameScreen; any other type makes the cast throw
     * ClassCastException.
     */
    public static void flush() {
        ((GameScreen) Application.currentScreen).refresh();
    }

    public static void setColor(int color) {
        graphics.setColor(color);
    }

    public static void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public static void fillColorRect(int color, int x, int y, int w, int h) {
        graphics.setColor(color);
        graphics.fillRect(x, y, w, h);
    }

    /**
     * x is a distance from the right edge: with screen width 240, x 10 and width 50 the rect spans
     * 180 to 230. Arguments come in the order color, y, x, h, width.
     */
    public static void fillRectFromRight(int color, int y, int x, int h, int width) {
        graphics.setColor(color);
        graphics.fillRect((Game.screenWidth - x) - width, y, width, h);
    }

    public static void setClipRect(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    /**
     * The image size is read after nextFrame, so the new frame is the one centered.
     */
    public static void drawCentered(Sprite sprite, int x, int y) {
        if (sprite.needsUpdate()) {
            sprite.nextFrame();
        }
        graphics.drawImage(sprite.image, x - (sprite.image.getWidth() / 2), y - (sprite.image.getHeight() / 2), 0);
    }

    /**
     * Arguments come as y then x; the sprite's center lands at screenWidth - x, without flipping
     * the image itself.
     */
    public static void drawCenteredMirrored(Sprite sprite, int y, int x) {
        if (sprite.needsUpdate()) {
            sprite.nextFrame();
        }
        graphics.drawImage(sprite.image, (Game.screenWidth - x) - (sprite.image.getWidth() / 2), y - (sprite.image.getHeight() / 2), 0);
    }

    public static void drawImage(Sprite sprite, int x, int y, int anchor) {
        if (sprite.needsUpdate()) {
            sprite.nextFrame();
        }
        graphics.drawImage(sprite.image, x, y, anchor);
    }

    public static void drawRegion(Sprite sprite, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        if (sprite.needsUpdate()) {
            sprite.nextFrame();
        }
        graphics.drawRegion(sprite.image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    /**
     * Returns the source unchanged when sizes already match, or null if its pixels can't be read.
     */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        return resampleImage(source, targetWidth, targetHeight, true);
    }

    private static Image resampleImage(Image src, int trgWidth, int trgHeight, boolean reserved) {
        int[] trg = new int[(trgWidth * trgHeight)];
        int[] src2 = new int[(src.getWidth() * src.getHeight())];
        if (src.getWidth() == trgWidth && src.getHeight() == trgHeight) {
            return src;
        }
        try {
            src.getRGB(src2, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        } catch (Exception e) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // bilinear sampling with 12-bit fixed-point source coordinates
        long xd = srcWidth * 4096 / trgWidth;
        long yd = srcHeight * 4096 / trgHeight;
        for (int x = 0; x < trgWidth; x++) {
            for (int y = 0; y < trgHeight; y++) {
                long sx = x * xd;
                long sy = y * yd;
                // x0 and y0 are the sampled pixel rounded down but kept scaled by 4096; the
                // fractions are the remainders, 0 to 4095.
                long x0 = sx / 4096L << 12;
                long y0 = sy / 4096L << 12;
                long fracX = sx - x0;
                long fracY = sy - y0;
                long fracXn = 4096L - fracX;
                long fracYn = 4096L - fracY;
                long x1;
                // At the last column or row the right or lower neighbour is the pixel itself, so
                // reads stay inside the array.
                if (x0 + 4096L >= srcWidth * 4096) {
                    x1 = x0;
                } else {
                    x1 = x0 + 4096L;
                }
                long y1;
                if (y0 + 4096L >= srcHeight * 4096) {
                    y1 = y0;
                } else {
                    y1 = y0 + 4096L;
                }
                // Both terms carry the 4096 scale, so one division gives the flat index: x0 = 3
                // times 4096, y0 = 2 times 4096 and width 100 give pixel 203. Alpha is copied from
                // this sample only; >> 24 sign-extends it, and << 24 below restores the same bits.
                long b00 = src2[(int) ((x0 + y0 * srcWidth) / 4096L)] & 255;
                long g00 = src2[(int) ((x0 + y0 * srcWidth) / 4096L)] >> 8 & 255;
                long r00 = src2[(int) ((x0 + y0 * srcWidth) / 4096L)] >> 16 & 255;
                long a00 = src2[(int) ((x0 + y0 * srcWidth) / 4096L)] >> 24;
                long b10 = src2[(int) (x1 + y0 * srcWidth) / 4096] & 255;
                long g10 = src2[(int) (x1 + y0 * srcWidth) / 4096] >> 8 & 255;
                long r10 = src2[(int) (x1 + y0 * srcWidth) / 4096] >> 16 & 255;
                long b11 = src2[(int) (x1 + y1 * srcWidth) / 4096] & 255;
                long g11 = src2[(int) (x1 + y1 * srcWidth) / 4096] >> 8 & 255;
                long r11 = src2[(int) (x1 + y1 * srcWidth) / 4096] >> 16 & 255;
                long b01 = src2[(int) (x0 + y1 * srcWidth) / 4096] & 255;
                long g01 = src2[(int) (x0 + y1 * srcWidth) / 4096] >> 8 & 255;
                long r01 = src2[(int) (x0 + y1 * srcWidth) / 4096] >> 16 & 255;
                // Each colour channel is blended across x first, then across y, each pass divided
                // by 4096; channels stay within 0 to 255, so adding the shifted parts packs them
                // without overlap.
                trg[x + y * trgWidth] = (int) (((b00 * fracXn + b10 * fracX) / 4096L * fracYn + (b01 * fracXn + b11 * fracX) / 4096L * fracY)
                        / 4096L) + ((int) (((g00 * fracXn + g10 * fracX) / 4096L * fracYn + (g01 * fracXn + g11 * fracX) / 4096L * fracY)
                        / 4096L) << 8) + ((int) (((r00 * fracXn + r10 * fracX) / 4096L * fracYn
                        + (r01 * fracXn + r11 * fracX) / 4096L * fracY) / 4096L) << 16) + ((int) a00 << 24);
            }
        }
        // processAlpha true keeps the copied alpha channel.
        return Image.createRGBImage(trg, trgWidth, trgHeight, true);
    }
}
