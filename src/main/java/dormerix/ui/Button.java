/*
 * A rectangle with up to three pictures and optional centred text, sized from its normal picture.
 * contains() answers hit tests only for a visible, enabled button, and getAction() gives the id
 * fixed at construction. pressed, selected, enabled and visible only change which picture draw()
 * picks and whether contains() can answer true.
 */
package dormerix.ui;

import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.screens.BaseScreen;

import javax.microedition.lcdui.Graphics;

// A touchable picture with an action id; its listener gets handleKey(id, true) on press and (id, false) on release.
public class Button {
    public int x, y, width, height;
    private Sprite normal, selected, disabled;
    /**
     * Fixed at construction; HeaderBar passes -1.
     */
    private final int action;
    private BaseScreen listener;
    private boolean pressed, isSelected, enabled = true, visible = true;
    private String text;
    private int textStyle;

    public Button(int x, int y, Sprite normal, Sprite selected, Sprite disabled, int action) {
        this.x = x;
        this.y = y;
        this.action = action;
        setImages(normal, selected, disabled);
    }

    public final void setImages(Sprite normal, Sprite selected, Sprite disabled) {
        this.normal = normal;
        this.selected = selected;
        this.disabled = disabled;
        // A null normal picture leaves the size as it was, which is 0 by 0 for a new button.
        if (normal != null) {
            width = normal.getWidth();
            height = normal.getHeight();
        }
    }

    public void setListener(BaseScreen listener) {
        this.listener = listener;
    }

    public BaseScreen getListener() {
        return listener;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(int style) {
        this.textStyle = style;
    }

    public int getAction() {
        return action;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isHeld() {
        return isPressed();
    }

    public boolean contains(int px, int py) {
        // Bounds are half-open: x 10 with width 20 covers 10 to 29. A hidden or disabled button is
        // never hit.
        return visible && enabled && px >= x && px < x + width && py >= y && py < y + height;
    }

    // A button taller than wide belongs to a turned screen and shows its text turned.
    public void draw() {
        if (!visible) {
            return;
        }
        // Disabled wins over pressed or selected, and pressed and selected share one picture.
        Sprite image = !enabled ? disabled : (pressed || isSelected) ? selected : normal;
        if (image != null) {
            // A missing picture for the chosen state draws nothing, but the text still draws.
            Painter.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
        if (text != null) {
            if (height > width) {
                TextRenderer.drawTextRotated(text, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER, textStyle);
            } else {
                TextRenderer.drawText(text, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER, textStyle);
            }
        }
    }
}
