/*
 * Pause menu for a rotated display that builds its four buttons itself and tracks the highlighted
 * one in selected, where 0 to 3 stand for resume, restart, options and exit. A button press moves
 * selected, and the matching release activates the entry by its id. Confirm, action and the left
 * and right moves work on selected instead. Opening the menu pauses the game, and resume clears
 * that flag again.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.gameplay.GameController;
import dormerix.graphics.Sprite;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Language;
import dormerix.system.OptionsScreen;
import dormerix.ui.Button;

public final class RotatedPauseMenu extends BaseScreen {

	// the menu is drawn turned by 90 degrees, so width and height swap
	public final void onLayout() {
		screenWidth = Engine.height;
		viewX = 0;
		viewY = 0;
		screenHeight = Engine.width;
		restY = screenWidth;
	}

	/**
	 * The ids run from 9 to 12 in menu order, so activate gets the index by subtracting resumeId.
	 */
	private static int resumeId = 9;
	private static int restartId = 10;
	private static int optionsId = 11;
	private static int exitId = 12;
	private Sprite[] buttonImages;
	private Sprite background;
	private int selected;

	public RotatedPauseMenu() {
		super();
		screenId = 1002;
		ImageLoader.clearCache();
		backEnabled = false;
		GameController.paused = true;
		buttonImages = new Sprite[2];
		buttonImages[0] = ImageLoader.load("/button_grey_rot90.png");
		buttonImages[1] = ImageLoader.load("/button_s_rot90.png");
		background = ImageLoader.load("/menu_bg_rot90.png");
		selected = 0;
		int y = Engine.height / 2 - buttonImages[0].getHeight() / 2;
		// The buttons sit in a row with a 7-pixel gap and exit leftmost: for 40-pixel buttons on a
		// 320-wide screen, startX = 160 - 20 - 7 - 80 = 53, giving x = 53, 100, 147 and 194.
		int startX = Engine.width / 2 - buttonImages[0].getWidth() / 2 - 7 - 2 * buttonImages[0].getWidth();
		Button btn = new Button(startX, y, buttonImages[0], buttonImages[1], buttonImages[0], exitId);
		btn.setText(Engine.texts.get(Language.current, "TID_EXIT"));
		btn.setTextStyle(0);
		addButton(btn);
		btn = new Button(startX + 1 * (7 + buttonImages[0].getWidth()), y, buttonImages[0], buttonImages[1], buttonImages[0], optionsId);
		btn.setText(Engine.texts.get(Language.current, "TID_OPTIONS"));
		btn.setTextStyle(0);
		addButton(btn);
		btn = new Button(startX + 2 * (7 + buttonImages[0].getWidth()), y, buttonImages[0], buttonImages[1], buttonImages[0], restartId);
		btn.setText(Engine.texts.get(Language.current, "TID_RESTART"));
		btn.setTextStyle(0);
		addButton(btn);
		btn = new Button(startX + 3 * (7 + buttonImages[0].getWidth()), y, buttonImages[0], buttonImages[1], buttonImages[0], resumeId);
		btn.setText(Engine.texts.get(Language.current, "TID_RESUME"));
		btn.setTextStyle(0);
		addButton(btn);
		refreshButtons();
		setSoftKeys(ImageLoader.load("/sb_ok_rot90.png"), ImageLoader.load("/sb_ok_s_rot90.png"), null, null);
		Engine.texts.get(Language.current, "TID_HEADER_PAUSE");
		if (Engine.audio != null) {
			Engine.audio.startMusic();
		}
	}

	/**
	 * Marks exactly one button selected for values 0 to 3; any other value changes nothing.
	 */
	private void refreshButtons() {
		if (selected == 0) {
			buttonById(resumeId).setSelected(true);
			buttonById(restartId).setSelected(false);
			buttonById(optionsId).setSelected(false);
			buttonById(exitId).setSelected(false);
		} else if (selected == 1) {
			buttonById(resumeId).setSelected(false);
			buttonById(restartId).setSelected(true);
			buttonById(optionsId).setSelected(false);
			buttonById(exitId).setSelected(false);
		} else if (selected == 2) {
			buttonById(resumeId).setSelected(false);
			buttonById(restartId).setSelected(false);
			buttonById(optionsId).setSelected(true);
			buttonById(exitId).setSelected(false);
		} else if (selected == 3) {
			buttonById(resumeId).setSelected(false);
			buttonById(restartId).setSelected(false);
			buttonById(optionsId).setSelected(false);
			buttonById(exitId).setSelected(true);
		}
	}

	/**
	 * Returning from a child screen such as options puts the highlight back on resume.
	 */
	public final void onReenter() {
		super.onReenter();
		selected = 0;
		refreshButtons();
	}

	private void activate(int type) {
		switch (type) {
			case 0:
				GameController.paused = false;
				Engine.resetGame();
				setScreen(GameController.screenListener);
				break;
			case 1:
				setScreen(new RestartDialog());
				break;
			case 2:
				OptionsScreen o = new OptionsScreen();
				o.setParent(this);
				setScreen(o);
				break;
			case 3:
				setScreen(new QuitConfirmScreen());
				break;
		}
	}

	/**
	 * On press, the index of the pressed button becomes selected before the base class handles the
	 * key. On release the id maps straight to an entry: 9 resumes and 12 opens the quit screen.
	 * Ids outside 9 to 12 match no case in activate and do nothing. A release is always reported
	 * as handled.
	 */
	public final boolean handleKey(int action, boolean pressed) {
		if (pressed) {
			clearSelection();
			if (action == resumeId) {
				selectNonePrivate();
				selected = 0;
			} else if (action == restartId) {
				selectNonePrivate();
				selected = 1;
			}
			if (action == optionsId) {
				selectNonePrivate();
				selected = 2;
			} else if (action == exitId) {
				selectNonePrivate();
				selected = 3;
			}
			return super.handleKey(action, pressed);
		}
		// button ids start at resumeId, in menu order
		activate(action - resumeId);
		return true;
	}

	public final boolean onConfirm() {
		activate(selected);
		return true;
	}

	/**
	 * Wraps around: 3 goes to 0, and selectPrevious takes 0 to 3.
	 */
	public final boolean selectNext() {
		selected++;
		if (selected > 3) selected = 0;
		refreshButtons();
		return true;
	}

	public final boolean selectPrevious() {
		selected--;
		if (selected < 0) selected = 3;
		refreshButtons();
		return true;
	}

	// Turned, the menu runs from the right of the screen (resume) to the left (exit).
	public final boolean moveLeft() {
		return selectNext();
	}

	public final boolean moveRight() {
		return selectPrevious();
	}

	public final boolean blocksPause() {
		return false;
	}

	public final boolean allowsSkip() {
		return false;
	}

	public final boolean onAction() {
		return onConfirm();
	}

	/**
	 * Draws only the background image, and only when it is not null.
	 */
	public final void paint() {
		if (background != null) {
			Painter.drawImage(background, 0, 0, 20);
		}
	}
}
