package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

// A list of text items in the content area: up/down select (wrapping round when cyclic), OK or '5' confirms.
public class MenuScreen extends BaseScreen {
    public int selectedIndex;
    public int rowHeight;
    public boolean selectionVisible = true;
    public boolean showBackButton = true;
    public boolean titleVisible;
    public boolean cyclic = true;
    public boolean fullScreen = true;
    private final Vector items = new Vector();

    public MenuScreen() {
        useMenuBackground = true;
        // Six pixels of padding per text row. Game.font must be set before any menu is made.
        rowHeight = Game.font.getHeight() + 6;
    }

    public void addItem(String text) {
        items.addElement(text);
    }

    public void addButton(String text) {
        addItem(text);
    }

    public void clearItems() {
        items.removeAllElements();
    }

    public int itemCount() {
        return items.size();
    }

    public String itemAt(int index) {
        return (String) items.elementAt(index);
    }

    // Lays the list out once its items are added.
    public void buildList() {
        onLayout();
        // Keeps the selection valid after the items change; an empty list leaves it at 0.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
    }

    public void addMenuItems() {
        buildList();
    }

    public void layoutButtons() {
        buildList();
    }

    public void onLayout() {
        areaX = 0;
        // On a 240x320 screen with a 16-pixel font: areaY = 80 + 32 = 112 and areaHeight = 320 -
        // 112 - 16 - 8 = 184.
        areaY = Game.screenHeight / 4 + 2 * Game.font.getHeight();
        areaWidth = Game.screenWidth;
        areaHeight = Game.screenHeight - areaY - Game.font.getHeight() - 8;
    }

    public void paint() {
        paintContent();
    }

    // The rows that fit the area, kept round the selected one.
    public void paintContent() {
        // At least one row, even in an area shorter than a row.
        int rows = Math.max(1, areaHeight / rowHeight);
        // Centres the selection: with 10 items, 5 rows and item 8 selected, rows 5 to 9 show. With
        // fewer items than rows, the list starts at 0.
        int first = Math.max(0, Math.min(selectedIndex - rows / 2, items.size() - rows));
        for (int i = first; i < items.size() && i < first + rows; i++) {
            int y = areaY + (i - first) * rowHeight;
            if (i == selectedIndex && selectionVisible) {
                // The highlight spans the middle three quarters of the area width.
                Painter.fillColorRect(0x3050A0, areaX + areaWidth / 8, y, areaWidth - areaWidth / 4, rowHeight - 2);
            }
            TextRenderer.drawText(itemAt(i), areaX + areaWidth / 2, y + rowHeight / 2 - 1, Graphics.HCENTER | Graphics.VCENTER,
                    i == selectedIndex ? 1 : 0);
        }
    }

    public boolean selectPrevious() {
        if (selectedIndex > 0) {
            selectedIndex--;
        } else if (cyclic) {
            selectedIndex = items.size() - 1;
        }
        // Always true, so the key counts as handled even when the selection cannot move.
        return true;
    }

    public boolean selectNext() {
        if (selectedIndex < items.size() - 1) {
            selectedIndex++;
        } else if (cyclic) {
            selectedIndex = 0;
        }
        return true;
    }

    public boolean onAction() {
        return onConfirm();
    }
}
