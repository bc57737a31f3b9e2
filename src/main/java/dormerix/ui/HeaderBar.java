/*
 * Draws its title band itself, the full screen width and Layout.headerHeight tall, with the title
 * centred in text style 1. Having no pictures and being disabled, it never takes a touch.
 */
package dormerix.ui;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.system.Layout;

import javax.microedition.lcdui.Graphics;

// The title bar across the top of a screen.
public class HeaderBar extends Button {
    private final String title;

    public HeaderBar(String title) {
        super(0, 0, null, null, null, -1);
        this.title = title;
        setEnabled(false);
    }

    public void draw() {
        Painter.fillColorRect(0x203050, 0, 0, Game.screenWidth, Layout.headerHeight);
        TextRenderer.drawText(title, Game.screenWidth / 2, Layout.headerHeight / 2, Graphics.HCENTER | Graphics.VCENTER, 1);
    }
}
