/*
 * Runs the in-game HUD and input for the active unit held by GameController. drawOverlay paints a
 * countdown and a fuel bar while a game is playing with an active unit: across the top in
 * landscape, along the right edge in portrait. Key events and on-screen buttons both end in
 * changes to the unit's moveDirection, moveMode or firing. updateButtons keeps the buttons'
 * enabled state and images in step with that state. The back action opens the pause menu that
 * matches the current orientation.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.gameplay.GameController;
import dormerix.graphics.Sprite;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.ui.Button;

public final class GameScreen extends BaseScreen {

	private int elapsed;
	private Sprite petrolIcon;
	private Sprite timeIcon;
	/**
	 * Images for button 22: index 0 is passed as the first and third image to setImages and index
	 * 1 as the second; moveButtons are used when moveMode is 0, cannonButtons otherwise.
	 */
	private Sprite[] moveButtons;
	private Sprite[] cannonButtons;

	public GameScreen() {
		super();
		screenId = 1001;
		petrolIcon = ImageLoader.load("/Petrol.png");
		timeIcon = ImageLoader.load("/Time.png");
		moveButtons = new Sprite[2];
		moveButtons[0] = ImageLoader.load("/button_move.png");
		moveButtons[1] = ImageLoader.load("/button_move_s.png");
		cannonButtons = new Sprite[2];
		cannonButtons[0] = ImageLoader.load("/button_cannon.png");
		cannonButtons[1] = ImageLoader.load("/button_cannon_s.png");
		setSoftKeys(null, null, MenuImages.pauseKey, MenuImages.pauseKeySelected);
		updateButtons();
	}

	public final void onEnter() {
	}

	public final void drawOverlay() {
		if (Engine.width >= Engine.height) {
			if (GameController.isPlaying() && GameController.getActiveUnit() != null) {
				int timeX = Engine.width / 2 - timeIcon.getWidth() / 2;
				Painter.drawImage(timeIcon, timeX, 2, 20);
				int timeCenterX = Engine.width / 2;
				int timeY = 2 + timeIcon.getHeight() / 2;
				// Seconds are rounded up by adding one to the truncated quotient: 4500 ms left
				// shows 4 + 1 = 5, and 999 ms shows 1.
				int remainingMs = GameController.timeLimit - GameController.stateTimer;
				int remainingSec = remainingMs / 1000;
				TextRenderer.drawText(Engine.font.toLabel(new StringBuffer().append(remainingSec + 1).toString()), timeCenterX, timeY + timeIcon.getHeight() / 2 + 5, 3, 0);
				Painter.drawImage(petrolIcon, 1, 1, 20);
				int barX = 1 + petrolIcon.getWidth() + 1;
				// The bar is sized from the icon height and placed just right of the icon: a
				// 20-pixel icon gives barY = 1 + 4 = 5, barH = 12 and barW = 72.
				int barY = 1 + 2 * petrolIcon.getHeight() / 10;
				int barH = 6 * petrolIcon.getHeight() / 10;
				int barW = barH * 6;
				Painter.fillColorRect(0, barX, barY, barW, barH);
				// The fill width scales with fuel over 10000, so fuel 5000 on a 72-pixel bar fills
				// 36 pixels; the black rect drawn first shows as the empty part.
				Painter.fillColorRect(13432154, barX, barY, (int) ((float) barW * GameController.getActiveUnit().fuel / 10000f), barH);
			}
		} else if (GameController.isPlaying() && GameController.getActiveUnit() != null) {
			// portrait layout: time on the right edge, vertical petrol bar
			int centerY = Engine.height / 2;
			int timeX = Engine.width - 2 - timeIcon.getWidth() / 2;
			Painter.drawImage(timeIcon, timeX, centerY, 3);
			int remainingMs = GameController.timeLimit - GameController.stateTimer;
			int remainingSec = remainingMs / 1000;
			TextRenderer.drawTextAligned(Engine.font.toLabel(new StringBuffer().append(remainingSec + 1).toString()), timeX - timeIcon.getWidth() / 2, centerY, 3, 0);
			int barX = Engine.width - 1;
			Painter.drawImage(petrolIcon, barX, 1, 24);
			int barY = 1 + petrolIcon.getHeight() + 1;
			// Here the bar is sized from the icon width and grows downward: a 20-pixel icon gives
			// barW = 12 and barH = 72, with barLeft at Engine.width - 17.
			int barLeft = Engine.width - 1 - 8 * petrolIcon.getWidth() / 10;
			int barW = 6 * petrolIcon.getWidth() / 10;
			int barH = barW * 6;
			Painter.fillColorRect(0, barLeft, barY, barW, barH);
			Painter.fillColorRect(13432154, barLeft, barY, barW, (int) ((float) barH * GameController.getActiveUnit().fuel / 10000f));
		}
	}

	public final void update(int i) {
		elapsedTime += i;
		elapsed += i;
	}

	public final void paint() {
	}

	public final boolean confirm() {
		return false;
	}

	/**
	 * Chooses the landscape or rotated pause menu by comparing width to height, sets this screen
	 * as its parent, switches to it and always reports back as handled.
	 */
	public final boolean onBack() {
		if (Engine.width >= Engine.height) {
			PauseMenu m = new PauseMenu();
			m.setParent(this);
			setScreen(m);
		} else {
			RotatedPauseMenu n = new RotatedPauseMenu();
			n.setParent(this);
			setScreen(n);
		}
		return true;
	}

	/**
	 * A press of the '5' key starts firing and its release stops it. The soft keys act through
	 * their press handlers, and on release the right soft key opens the pause menu. Every release
	 * first clears the button selection.
	 */
	public final boolean handleEvent(KeyEvent e) {
		if (!e.pressed) {
			clearSelection();
			if (e.keyCode == Engine.KEY_LEFT_SOFT) {
				return false;
			}
			if (e.keyCode == Engine.KEY_RIGHT_SOFT) {
				return onBack();
			}
			// 53 is the '5' key
			if (e.keyCode == 53) {
				return onActionKey();
			}
			return false;
		}
		if (e.keyCode == Engine.KEY_LEFT_SOFT) {
			return onLeftSoftPressed();
		}
		if (e.keyCode == Engine.KEY_RIGHT_SOFT) {
			return onRightSoftPressed();
		}
		if (e.keyCode == 53) {
			return onActionKeyPressed();
		}
		return false;
	}

	/**
	 * Fires only for an active unit with aiLevel above zero, during play, with no shot in flight;
	 * movement is zeroed before firing starts.
	 */
	public final boolean onActionKeyPressed() {
		if (GameController.getActiveUnit() == null || GameController.getActiveUnit().aiLevel <= 0 || !GameController.isPlaying() || GameController.getActiveUnit().shotInFlight) {
			return false;
		}
		GameController.getActiveUnit().moveDirection = 0.0F;
		GameController.getActiveUnit().startFire();
		return true;
	}

	/**
	 * Release counterpart of onActionKeyPressed, with the same guards; it stops firing.
	 */
	public final boolean onActionKey() {
		if (GameController.getActiveUnit() == null || GameController.getActiveUnit().aiLevel <= 0 || !GameController.isPlaying() || GameController.getActiveUnit().shotInFlight) {
			return false;
		}
		GameController.getActiveUnit().moveDirection = 0.0F;
		GameController.getActiveUnit().stopFire();
		return true;
	}

	/**
	 * On press, after the selection is cleared, the button is marked pressed and selected. 20 and
	 * 21 set direction -1 or +1, swapped when moveMode is 1; 22 toggles moveMode; 24 starts
	 * firing. On release, 20 and 21 stop movement and 24 stops firing. These paths check only for
	 * an active unit and play, not aiLevel or shotInFlight. The method always returns false.
	 */
	public final boolean handleKey(int i, boolean pressed) {
		if (pressed) {
			Button button = buttonById(i);
			clearSelection();
			button.setPressed(true);
			button.setSelected(true);
		}
		if (pressed) {
			if (i == 20) {
				if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
					if (GameController.getActiveUnit().moveMode == 0) {
						GameController.getActiveUnit().moveDirection = -1.0F;
					} else {
						GameController.getActiveUnit().moveDirection = 1.0F;
					}
				}
			} else if (i == 21) {
				if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
					if (GameController.getActiveUnit().moveMode == 0) {
						GameController.getActiveUnit().moveDirection = 1.0F;
					} else {
						GameController.getActiveUnit().moveDirection = -1.0F;
					}
				}
			} else if (i == 22) {
				if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
					GameController.getActiveUnit().moveDirection = 0.0F;
					GameController.getActiveUnit().moveMode++;
					// Keeps moveMode at 0 or 1, so 0 becomes 1 and 1 becomes 0; updateButtons then
					// swaps button 22's images to match.
					GameController.getActiveUnit().moveMode %= 2;
					updateButtons();
				}
			} else if (i == 24) {
				if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
					GameController.getActiveUnit().moveDirection = 0.0F;
					GameController.getActiveUnit().startFire();
				}
			}
		} else if (i == 20) {
			// On release, movement is zeroed even when no game is playing, so moveDirection is not
			// left set after play ends.
			if (GameController.getActiveUnit() != null) {
				GameController.getActiveUnit().moveDirection = 0.0F;
			}
		} else if (i == 21) {
			if (GameController.getActiveUnit() != null) {
				GameController.getActiveUnit().moveDirection = 0.0F;
			}
		} else if (i == 24) {
			if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
				GameController.getActiveUnit().moveDirection = 0.0F;
				GameController.getActiveUnit().stopFire();
			}
		}
		return false;
	}

	private void updateButtons() {
		clearSelection();
		// Buttons 20, 21, 22 and 24 are enabled only while playing with an active unit whose
		// aiLevel is above zero; each lookup is null-checked because buttonById may return no
		// button.
		if (GameController.isPlaying() && GameController.getActiveUnit() != null && GameController.getActiveUnit().aiLevel > 0) {
			if (buttonById(22) != null) buttonById(22).setEnabled(true);
			if (buttonById(20) != null) buttonById(20).setEnabled(true);
			if (buttonById(21) != null) buttonById(21).setEnabled(true);
			if (buttonById(24) != null) buttonById(24).setEnabled(true);
			Button button = buttonById(22);
			if (button != null && GameController.getActiveUnit() != null) {
				if (GameController.getActiveUnit().moveMode == 0) {
					button.setImages(moveButtons[0], moveButtons[1], moveButtons[0]);
				} else {
					button.setImages(cannonButtons[0], cannonButtons[1], cannonButtons[0]);
				}
			}
		} else {
			if (buttonById(22) != null) buttonById(22).setEnabled(false);
			if (buttonById(20) != null) buttonById(20).setEnabled(false);
			if (buttonById(21) != null) buttonById(21).setEnabled(false);
			if (buttonById(24) != null) buttonById(24).setEnabled(false);
		}
	}

	/**
	 * Type 1 events press the button under the pointer through handleKey, or zero movement when no
	 * button is hit. Type 0 events act only on a button that is pressed or held: pause goes to
	 * onBack, cancel is dropped, and any other action is released through handleKey.
	 */
	public final boolean handlePointer(PointerEvent e) {
		if (e.type == 1) {
			Button button = buttonAt(e.x, e.y);
			if (button != null) {
				handleKey(button.getAction(), true);
				return true;
			}
			if (GameController.getActiveUnit() != null) {
				GameController.getActiveUnit().moveDirection = 0.0F;
			}
			return false;
		}
		if (e.type == 0) {
			Button button = buttonAt(e.x, e.y);
			if (button == null || (!button.isPressed() && !button.isHeld())) {
				return false;
			}
			clearSelection();
			int action = button.getAction();
			if (action == BaseScreen.ACTION_CANCEL) {
				return false;
			}
			if (action == BaseScreen.ACTION_PAUSE) {
				return onBack();
			}
			return handleKey(action, false);
		}
		return false;
	}

	/**
	 * Any numbered event only refreshes the buttons, so game state changes reach their enabled
	 * state and images this way.
	 */
	public final void handleEvent(int i) {
		updateButtons();
	}
}
