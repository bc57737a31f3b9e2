/*
 * Keeps text as wrapped lines and draws them, shifted by a scroll amount, inside a clipped box.
 * setText wraps to lineLength() and resets the scroll. scroll() clamps to how far the lines
 * overflow the box. draw() places every line and leaves it to the clip to hide those outside.
 * Subclasses change the axis by overriding lineLength, across and drawLine.
 */
package dormerix.ui;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Word-wrapped text in a box, scrolled within it; '\u00ff' breaks a line. A framed box has a dark ground.
public class BriefingPanel {
    protected final boolean framed;
    protected final int x, y, width, height;
    protected Vector lines = new Vector();
    /**
     * Scroll distance in pixels, kept between 0 and maxOffset().
     */
    protected int offset;

    public BriefingPanel(boolean framed, int x, int y, int width, int height) {
        this.framed = framed;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // The length a line may take, and the room for the lines across it.
    protected int lineLength() {
        return width * 4 / 5;
    }

    // The box's extent across its lines.
    protected int across() {
        return height;
    }

    // The room before the first line: 6 pixels, less where that would cut the lines the box can hold.
    private int margin() {
        int lineHeight = Game.font.getHeight();
        int shown = Math.min(lines.size(), across() / lineHeight);
        return Math.min(6, (across() - shown * lineHeight) / 2);
    }

    private int depth() {
        return across() - 2 * margin();
    }

    public void setText(String text) {
        lines = wrap(text, lineLength());
        offset = 0;
    }

    /**
     * A word wider than length still gets a line of its own. An empty text yields one empty line,
     * and a text ending in a break character ends with an empty line.
     */
    static Vector wrap(String text, int length) {
        Font font = TextRenderer.font(0);
        Vector result = new Vector();
        String line = "";
        int i = 0;
        while (i <= text.length()) {
            int end = i;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\u00ff' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(i, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // Only a non-empty line is flushed, so a lone long word never leaves an empty line
            // before it.
            if (line.length() > 0 && font.stringWidth(joined) > length) {
                result.addElement(line);
                joined = word;
            }
            line = joined;
            // A break character or the end of the text flushes the line; a space keeps it open for
            // the next word.
            if (end >= text.length() || text.charAt(end) != ' ') {
                result.addElement(line);
                line = "";
            }
            i = end + 1;
        }
        return result;
    }

    private int maxOffset() {
        // Example: 10 lines of 16 pixels in a box 96 deep after margins give 160 - 96 = 64.
        return Math.max(0, lines.size() * Game.font.getHeight() - depth());
    }

    public void scroll(int delta) {
        offset = Math.max(0, Math.min(maxOffset(), offset + delta));
    }

    public boolean canScrollUp() {
        return offset > 0;
    }

    public boolean canScrollDown() {
        return offset < maxOffset();
    }

    public void draw() {
        if (framed) {
            Painter.fillColorRect(0x202838, x, y, width, height);
        }
        Painter.setClipRect(x, y, width, height);
        int lineHeight = Game.font.getHeight();
        int top = margin();
        for (int i = 0; i < lines.size(); i++) {
            drawLine((String) lines.elementAt(i), top + i * lineHeight - offset, lineHeight);
        }
        Painter.setClipRect(0, 0, Game.screenWidth, Game.screenHeight);
    }

    protected void drawLine(String line, int position, int lineHeight) {
        TextRenderer.drawText(line, x + width / 2, y + position, Graphics.TOP | Graphics.HCENTER, 0);
    }

    public void paint() {
        draw();
    }

    public void render() {
        draw();
    }

    public void show() {
        draw();
    }
}
