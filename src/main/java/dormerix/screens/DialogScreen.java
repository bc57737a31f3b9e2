/*
 * The box given to the constructor becomes the content area, where the header goes. onLayout
 * copies the box into areaX..areaHeight, so it must run before the first paint. Below the box, all
 * items are shown as one word-wrapped text.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.system.Layout;
import dormerix.ui.BriefingPanel;

// A question: its box (the header's place) and, below it, the items as word-wrapped text.
public class DialogScreen extends MenuScreen {
    private final int boxX, boxY, boxWidth, boxHeight;
    private BriefingPanel message;

    public DialogScreen(int x, int y, int width, int height, boolean selectable) {
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = height;
        selectionVisible = selectable;
    }

    public void onLayout() {
        areaX = boxX;
        areaY = boxY;
        areaWidth = boxWidth;
        areaHeight = boxHeight;
    }

    public void paintContent() {
        // The panel is built once, on the first paint, from the items present at that moment;
        // items added later are not shown.
        if (message == null) {
            String text = "";
            for (int i = 0; i < itemCount(); i++) {
                text += (i > 0 ? "\u00ff" : "") + itemAt(i);
            }
            int top = areaY + areaHeight + Layout.margin;
            // The panel starts one margin below the box and ends three margins above the bottom of
            // the screen.
            message = new BriefingPanel(true, areaX, top, areaWidth, Game.screenHeight - top - 3 * Layout.margin);
            message.setText(text);
        }
        message.draw();
    }
}
