/*
 * Draws text through one shared Graphics, which setGraphics must set before any draw call.
 * Straight text is drawn twice: first black, one pixel down and right, then white on top, so it
 * gets a shadow. Turned text is rendered once into an alpha image, rotated, and cached by style
 * and text, so a repeated label costs only one drawImage. The instance methods pass their calls to
 * the static ones with the plain style.
 */
package dormerix.core;

import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Draws text in the system font, straight or turned by 90 degrees (for the portrait screens).
// The last argument of the draw calls is the font style (0 plain, 1 bold).
public final class TextRenderer {
    private static final int COLOR = 0xFFFFFF;
    private static Graphics graphics;
    private static Hashtable turned = new Hashtable();

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    public static Font font(int style) {
        return Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
    }

    public int getHeight() {
        return font(0).getHeight();
    }

    public int height() {
        return getHeight();
    }

    // The system font shows every character, so a text needs no conversion.
    public String format(String text) {
        return text;
    }

    public String prepareText(String text) {
        return format(text);
    }

    public String toLabel(String text) {
        return format(text);
    }

    public String convert(String text) {
        return format(text);
    }

    public void drawString(String text, int x, int y, int anchor) {
        drawText(text, x, y, anchor, 0);
    }

    public void drawStringRotated(String text, int x, int y, int anchor) {
        drawTextRotated(text, x, y, anchor, 0);
    }

    public static void drawText(String text, int x, int y, int anchor, int style) {
        Font f = font(style);
        if ((anchor & Graphics.VCENTER) != 0) {
            // Graphics.drawString does not accept VCENTER, so centring is done by moving y up half
            // the font height and anchoring at the top; with a 16-high font, y=100 becomes 92.
            y -= f.getHeight() / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        // Text needs one vertical and one horizontal anchor bit; a missing one defaults to top or
        // left, so anchor 0 means TOP|LEFT.
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        graphics.setFont(f);
        graphics.setColor(0);
        // The shadow goes first, so the white text covers all of it except the one-pixel offset.
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(COLOR);
        graphics.drawString(text, x, y, anchor);
    }

    public static void draw(String text, int x, int y, int anchor, int style) {
        drawText(text, x, y, anchor, style);
    }

    // Turned clockwise: the top of the text faces the right of the screen; the anchor is the text's own.
    // The text is drawn white on black and its brightness becomes the opacity.
    public static void drawTextRotated(String text, int x, int y, int anchor, int style) {
        Image image = turnedImage(text, style);
        int screenAnchor = 0;
        // After the clockwise turn the text's left end lies at the screen top and its right end at
        // the bottom, so the text's horizontal anchor becomes a vertical one.
        screenAnchor |= (anchor & Graphics.RIGHT) != 0 ? Graphics.BOTTOM
                : (anchor & Graphics.HCENTER) != 0 ? Graphics.VCENTER : Graphics.TOP;
        // The text's top faces the screen's right and its bottom the left, so TOP maps to RIGHT,
        // BOTTOM to LEFT, and anything else, such as BASELINE, to HCENTER.
        screenAnchor |= (anchor & Graphics.BOTTOM) != 0 ? Graphics.LEFT
                : (anchor & Graphics.TOP) != 0 ? Graphics.RIGHT : Graphics.HCENTER;
        graphics.drawImage(image, x, y, screenAnchor);
    }

    public static void drawTextAligned(String text, int x, int y, int anchor, int style) {
        drawTextRotated(text, x, y, anchor, style);
    }

    public static void drawRotatedText(String text, int x, int y, int anchor, int style) {
        drawTextRotated(text, x, y, anchor, style);
    }

    private static Image turnedImage(String text, int style) {
        String key = style + text;
        Image image = (Image) turned.get(key);
        if (image == null) {
            Font f = font(style);
            int w = f.stringWidth(text) + 2;
            int h = f.getHeight() + 1;
            Image plain = Image.createImage(w, h);
            Graphics g = plain.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, w, h);
            g.setFont(f);
            g.setColor(COLOR);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            int[] rgb = new int[w * h];
            plain.getRGB(rgb, 0, w, 0, 0, w, h);
            for (int i = 0; i < rgb.length; i++) {
                // On the black background each pixel's low byte is its brightness. Shifted to the
                // top byte, it becomes the alpha of a white pixel, so the background turns
                // transparent and glyph edges blend.
                rgb[i] = (rgb[i] & 0xFF) << 24 | COLOR;
            }
            // TRANS_ROT90 turns the image clockwise, so a w-by-h image becomes h wide and w tall.
            image = Image.createImage(Image.createRGBImage(rgb, w, h, true), 0, 0, w, h, Sprite.TRANS_ROT90);
            // Past 64 entries the whole cache is emptied, which bounds its size when texts keep
            // changing; the new image is then its only entry.
            if (turned.size() > 64) {
                turned.clear();
            }
            turned.put(key, image);
        }
        return image;
    }
}
