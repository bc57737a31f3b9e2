package dormerix.ui;

import dormerix.core.TextRenderer;

import javax.microedition.lcdui.Graphics;

// The briefing box of a turned screen: the lines run down the box and follow each other from right to left.
public class BriefingOverlay extends BriefingPanel {
    public BriefingOverlay(boolean framed, int x, int y, int width, int height) {
        super(framed, x, y, width, height);
    }

    /**
     * The lines run down the box, so their length comes from the height: a height of 200 gives
     * 160.
     */
    protected int lineLength() {
        return height * 4 / 5;
    }

    /**
     * The lines stack across the width.
     */
    protected int across() {
        return width;
    }

    protected void drawLine(String line, int position, int lineHeight) {
        // Positions are counted from the right edge, and each line is centred at half the box's
        // height.
        TextRenderer.drawTextRotated(line, x + width - position, y + height / 2, Graphics.TOP | Graphics.HCENTER, 0);
    }
}
