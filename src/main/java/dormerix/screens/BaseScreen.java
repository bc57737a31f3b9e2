/*
 * The base for menu screens. It keeps the buttons in drawing order, passes key and pointer input
 * to overridable hooks, and scrolls the content while a scroll key is held. A key press only shows
 * a button pressed; the action runs on release, after clearSelection. A pointer press or release
 * reaches the touched button's listener as a handleKey call, and for soft keys that listener is
 * this screen. draw layers the menu background, the header bars, the subclass's paint, the other
 * buttons and then the overlay.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.system.MenuImages;
import dormerix.ui.Button;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

// A screen: soft keys in the bottom corners, a header, buttons, a content area and the key hooks.
// Keys: left soft -> onConfirm, right soft -> onBack, '5'/select -> onAction, up/down -> select*,
// left/right -> move*; pressing a key shows its button pressed.
public abstract class BaseScreen extends Navigator {
    /**
     * Action ids of the left and right soft-key buttons; releasing them leads to onConfirm and
     * onBack.
     */
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_PAUSE = 2;

    public int screenId;
    public boolean useMenuBackground;
    public boolean backEnabled = true;
    public boolean keyRepeatEnabled = true;
    public boolean touchEnabled = true;
    public boolean done;
    public int elapsedTime;
    public int areaX, areaY, areaWidth, areaHeight;
    public int scrollOffset, scrollRange, scrollLimit, savedScroll;
    public int screenWidth, screenHeight, viewX, viewY, restY;
    private final Vector buttons = new Vector();
    /**
     * The button under the last pointer press, kept until the release so the release can be
     * matched to it.
     */
    private Button pointerButton;
    private Navigator parent;

    public void setParent(Navigator parent) {
        this.parent = parent;
    }

    public Navigator getParent() {
        return parent;
    }

    public void setSoftKeys(Sprite leftNormal, Sprite leftSelected, Sprite rightNormal, Sprite rightSelected) {
        // Earlier soft keys are removed first, so a second call replaces them instead of adding
        // duplicates; when there is no such key, removing null changes nothing.
        buttons.removeElement(buttonById(ACTION_CANCEL));
        buttons.removeElement(buttonById(ACTION_PAUSE));
        if (leftNormal != null) {
            // The soft keys sit in the bottom corners, placed from the current Game screen size; a
            // null normal image leaves that side without a key.
            addSoftKey(new Button(0, Game.screenHeight - leftNormal.getHeight(), leftNormal, leftSelected, leftNormal, ACTION_CANCEL));
        }
        if (rightNormal != null) {
            addSoftKey(new Button(Game.screenWidth - rightNormal.getWidth(), Game.screenHeight - rightNormal.getHeight(),
                    rightNormal, rightSelected, rightNormal, ACTION_PAUSE));
        }
    }

    private void addSoftKey(Button key) {
        // The screen is its own listener, so a pointer press or release on a soft key reaches
        // handleKey here.
        key.setListener(this);
        addButton(key);
    }

    public void setBarImages(Sprite leftNormal, Sprite leftSelected, Sprite rightNormal, Sprite rightSelected) {
        setSoftKeys(leftNormal, leftSelected, rightNormal, rightSelected);
    }

    public void setHeader(HeaderBar header) {
        addButton(header);
    }

    public void addButton(Button button) {
        buttons.addElement(button);
    }

    public void addControl(Button button) {
        addButton(button);
    }

    public Button buttonById(int id) {
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            if (button.getAction() == id) {
                return button;
            }
        }
        return null;
    }

    public Button findButton(int id) {
        return buttonById(id);
    }

    public Button findControl(int id) {
        return buttonById(id);
    }

    public Button buttonAt(int x, int y) {
        // The search runs from the last added button down, so where buttons overlap, the one drawn
        // on top wins.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            Button button = (Button) buttons.elementAt(i);
            if (button.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    // Shows no button pressed or selected.
    public void clearSelection() {
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            button.setPressed(false);
            button.setSelected(false);
        }
    }

    public void resetKeyState() {
        clearSelection();
    }

    public void clearPointer() {
        clearSelection();
    }

    public void selectNonePrivate() {
        clearSelection();
    }

    public void resetScroll() {
        scrollOffset = 0;
    }

    // Each frame: the time, and the scroll (moving while a scroll key is held).
    public void update(int time) {
        elapsedTime += time;
        // A portrait screen, narrower than it is tall, shows turned text, so it scrolls with
        // left/right instead of down/up.
        boolean turned = Game.screenWidth < Game.screenHeight;
        int step = 0;
        if (turned ? Game.isHeldForwardRotated() : Game.isHeldForward()) {
            // The step grows with the frame time: 40 ms gives 40/8+1 = 6, and even 0 ms moves by
            // 1.
            step = time / 8 + 1;
        } else if (turned ? Game.isHeldBackRotated() : Game.isHeldBack()) {
            step = -(time / 8 + 1);
        }
        // onScroll runs every frame, even with a step of 0, so it also pulls scrollOffset back
        // inside 0..scrollRange if the range has shrunk.
        onScroll(step);
        onUpdate();
    }

    public void onUpdate() {
    }

    public void onScroll(int delta) {
        // With a negative scrollRange the offset stays at 0: for example, min(-5, x) is -5, then
        // max(0, -5) is 0.
        scrollOffset = Math.max(0, Math.min(scrollRange, scrollOffset + delta));
    }

    public void draw() {
        if (useMenuBackground && MenuImages.background != null) {
            Painter.drawImage(MenuImages.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        drawButtons(true);
        paint();
        drawButtons(false);
        drawOverlay();
    }

    // The header bars go under the screen's own drawing, the other buttons over it.
    private void drawButtons(boolean headers) {
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            if (button instanceof HeaderBar == headers) {
                button.draw();
            }
        }
    }

    public void paint() {
    }

    public void drawOverlay() {
    }

    public boolean handleEvent(KeyEvent event) {
        // The action is computed once for both press and release; soft-key codes map to no
        // direction bit, which is why they are checked first.
        int action = Game.keyAction(event.keyCode);
        // A press runs only the press hooks and the visual feedback; FIRE has no press hook, so
        // its press returns false.
        if (event.pressed) {
            if (event.keyCode == Engine.KEY_LEFT_SOFT) {
                return onLeftSoftPressed();
            }
            if (event.keyCode == Engine.KEY_RIGHT_SOFT) {
                return onRightSoftPressed();
            }
            switch (action) {
                case Game.UP: return pressPreviousButton();
                case Game.DOWN: return pressNextButton();
                case Game.LEFT: return pressLeft();
                case Game.RIGHT: return pressRight();
            }
            return false;
        }
        // Every release clears all pressed and selected states before the hook runs.
        clearSelection();
        if (event.keyCode == Engine.KEY_LEFT_SOFT) {
            return onConfirm();
        }
        if (event.keyCode == Engine.KEY_RIGHT_SOFT) {
            // With backEnabled false, releasing the right soft key has no effect and returns
            // false.
            return backEnabled && onBack();
        }
        switch (action) {
            case Game.FIRE: return onAction();
            case Game.UP: return selectPrevious();
            case Game.DOWN: return selectNext();
            case Game.LEFT: return moveLeft();
            case Game.RIGHT: return moveRight();
        }
        return false;
    }

    // Shows a soft key pressed.
    public boolean onLeftSoftPressed() {
        return pressButton(ACTION_CANCEL);
    }

    public boolean onRightSoftPressed() {
        return pressButton(ACTION_PAUSE);
    }

    private boolean pressButton(int id) {
        Button button = buttonById(id);
        if (button != null) {
            button.setPressed(true);
        }
        // True only if this screen has that soft key.
        return button != null;
    }

    public boolean handlePointer(PointerEvent event) {
        // Type 1 is a press: the button under it is remembered and its listener is told of the
        // press.
        if (event.type == 1) {
            pointerButton = buttonAt(event.x, event.y);
            return pointerButton != null && pointerButton.getListener() != null
                    && pointerButton.getListener().handleKey(pointerButton.getAction(), true);
        }
        // A release (type 0) counts only when it lands on the button that was pressed; sliding off
        // cancels it, though the button still loses its pressed look. Drags (type 3) are ignored.
        if (event.type == 0 && pointerButton != null) {
            Button button = pointerButton;
            // Cleared first, so a second release without a new press does nothing.
            pointerButton = null;
            button.setPressed(false);
            if (button.contains(event.x, event.y) && button.getListener() != null) {
                return button.getListener().handleKey(button.getAction(), false);
            }
        }
        return false;
    }

    // A button's press (pressed) and release; releasing a soft key confirms or goes back.
    public boolean handleKey(int id, boolean pressed) {
        Button button = buttonById(id);
        if (button != null) {
            button.setPressed(pressed);
        }
        // A press only changes the look; the soft-key actions run on the release.
        if (pressed) {
            return false;
        }
        if (id == ACTION_CANCEL) {
            return onConfirm();
        }
        if (id == ACTION_PAUSE) {
            return backEnabled && onBack();
        }
        return false;
    }

    public boolean onConfirm() {
        return false;
    }

    public boolean onBack() {
        return false;
    }

    public boolean onAction() {
        return false;
    }

    public boolean pressLeft() {
        return false;
    }

    public boolean pressRight() {
        return false;
    }

    public boolean pressPreviousButton() {
        return false;
    }

    public boolean pressNextButton() {
        return false;
    }

    public boolean selectPrevious() {
        return false;
    }

    public boolean selectNext() {
        return false;
    }

    /**
     * By default, left and right act like up and down.
     */
    public boolean moveLeft() {
        return selectPrevious();
    }

    public boolean moveRight() {
        return selectNext();
    }
}
