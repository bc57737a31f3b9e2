package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.game.GameState;
import dormerix.render.Image;
import dormerix.render.ImageCache;
import dormerix.render.Renderer;
import dormerix.system.Resources;
import dormerix.ui.Button;
import dormerix.ui.Screen;

public final class GameScreen extends Screen {

	private int elapsed;
	private Image petrolIcon;
	private Image timeIcon;
	private Image[] moveButtons;
	private Image[] cannonButtons;

	public GameScreen() {
		super();
		screenId = 1001;
		petrolIcon = ImageCache.load("/Petrol.png");
		timeIcon = ImageCache.load("/Time.png");
		moveButtons = new Image[2];
		moveButtons[0] = ImageCache.load("/button_move.png");
		moveButtons[1] = ImageCache.load("/button_move_s.png");
		cannonButtons = new Image[2];
		cannonButtons[0] = ImageCache.load("/button_cannon.png");
		cannonButtons[1] = ImageCache.load("/button_cannon_s.png");
		setSoftKeys(null, null, Resources.pauseKey, Resources.pauseKeySelected);
		updateButtons();
	}

	public final void onEnter() {
	}

	public final void drawOverlay() {
		if (Engine.width >= Engine.height) {
			if (GameState.isPlaying() && GameState.getActiveUnit() != null) {
				int timeX = Engine.width / 2 - timeIcon.getWidth() / 2;
				Renderer.drawImage(timeIcon, timeX, 2, 20);
				int timeCenterX = Engine.width / 2;
				int timeY = 2 + timeIcon.getHeight() / 2;
				int remainingMs = GameState.timeLimit - GameState.stateTimer;
				int remainingSec = remainingMs / 1000;
				TextRenderer.drawText(Engine.font.toLabel(new StringBuffer().append(remainingSec + 1).toString()), timeCenterX, timeY + timeIcon.getHeight() / 2 + 5, 3, 0);
				Renderer.drawImage(petrolIcon, 1, 1, 20);
				int barX = 1 + petrolIcon.getWidth() + 1;
				int barY = 1 + 2 * petrolIcon.getHeight() / 10;
				int barH = 6 * petrolIcon.getHeight() / 10;
				int barW = barH * 6;
				Renderer.fillColorRect(0, barX, barY, barW, barH);
				Renderer.fillColorRect(13432154, barX, barY, (int) ((float) barW * GameState.getActiveUnit().petrol / 10000f), barH);
			}
		} else if (GameState.isPlaying() && GameState.getActiveUnit() != null) {
			// portrait layout: time on the right edge, vertical petrol bar
			int centerY = Engine.height / 2;
			int timeX = Engine.width - 2 - timeIcon.getWidth() / 2;
			Renderer.drawImage(timeIcon, timeX, centerY, 3);
			int remainingMs = GameState.timeLimit - GameState.stateTimer;
			int remainingSec = remainingMs / 1000;
			TextRenderer.drawTextAligned(Engine.font.toLabel(new StringBuffer().append(remainingSec + 1).toString()), timeX - timeIcon.getWidth() / 2, centerY, 3, 0);
			int barX = Engine.width - 1;
			Renderer.drawImage(petrolIcon, barX, 1, 24);
			int barY = 1 + petrolIcon.getHeight() + 1;
			int barLeft = Engine.width - 1 - 8 * petrolIcon.getWidth() / 10;
			int barW = 6 * petrolIcon.getWidth() / 10;
			int barH = barW * 6;
			Renderer.fillColorRect(0, barLeft, barY, barW, barH);
			Renderer.fillColorRect(13432154, barLeft, barY, barW, (int) ((float) barH * GameState.getActiveUnit().petrol / 10000f));
		}
	}

	public final void update(int i) {
		totalElapsed += i;
		elapsed += i;
	}

	public final void paint() {
	}

	public final boolean confirm() {
		return false;
	}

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

	public final boolean onActionKeyPressed() {
		if (GameState.getActiveUnit() == null || GameState.getActiveUnit().ammo <= 0 || !GameState.isPlaying() || GameState.getActiveUnit().busy) {
			return false;
		}
		GameState.getActiveUnit().throttle = 0.0F;
		GameState.getActiveUnit().fire();
		return true;
	}

	public final boolean onActionKey() {
		if (GameState.getActiveUnit() == null || GameState.getActiveUnit().ammo <= 0 || !GameState.isPlaying() || GameState.getActiveUnit().busy) {
			return false;
		}
		GameState.getActiveUnit().throttle = 0.0F;
		GameState.getActiveUnit().dropBomb();
		return true;
	}

	public final boolean handleKey(int i, boolean pressed) {
		if (pressed) {
			Button button = buttonById(i);
			clearSelection();
			button.setPressed(true);
			button.setSelected(true);
		}
		if (pressed) {
			if (i == 20) {
				if (GameState.getActiveUnit() != null && GameState.isPlaying()) {
					if (GameState.getActiveUnit().facing == 0) {
						GameState.getActiveUnit().throttle = -1.0F;
					} else {
						GameState.getActiveUnit().throttle = 1.0F;
					}
				}
			} else if (i == 21) {
				if (GameState.getActiveUnit() != null && GameState.isPlaying()) {
					if (GameState.getActiveUnit().facing == 0) {
						GameState.getActiveUnit().throttle = 1.0F;
					} else {
						GameState.getActiveUnit().throttle = -1.0F;
					}
				}
			} else if (i == 22) {
				if (GameState.getActiveUnit() != null && GameState.isPlaying()) {
					GameState.getActiveUnit().throttle = 0.0F;
					GameState.getActiveUnit().facing++;
					GameState.getActiveUnit().facing %= 2;
					updateButtons();
				}
			} else if (i == 24) {
				if (GameState.getActiveUnit() != null && GameState.isPlaying()) {
					GameState.getActiveUnit().throttle = 0.0F;
					GameState.getActiveUnit().fire();
				}
			}
		} else if (i == 20) {
			if (GameState.getActiveUnit() != null) {
				GameState.getActiveUnit().throttle = 0.0F;
			}
		} else if (i == 21) {
			if (GameState.getActiveUnit() != null) {
				GameState.getActiveUnit().throttle = 0.0F;
			}
		} else if (i == 24) {
			if (GameState.getActiveUnit() != null && GameState.isPlaying()) {
				GameState.getActiveUnit().throttle = 0.0F;
				GameState.getActiveUnit().dropBomb();
			}
		}
		return false;
	}

	private void updateButtons() {
		clearSelection();
		if (GameState.isPlaying() && GameState.getActiveUnit() != null && GameState.getActiveUnit().ammo > 0) {
			if (buttonById(22) != null) buttonById(22).setEnabled(true);
			if (buttonById(20) != null) buttonById(20).setEnabled(true);
			if (buttonById(21) != null) buttonById(21).setEnabled(true);
			if (buttonById(24) != null) buttonById(24).setEnabled(true);
			Button button = buttonById(22);
			if (button != null && GameState.getActiveUnit() != null) {
				if (GameState.getActiveUnit().facing == 0) {
					button.setImages(moveButtons[0], moveButtons[0], moveButtons[0]);
				} else {
					button.setImages(cannonButtons[0], cannonButtons[0], cannonButtons[0]);
				}
			}
		} else {
			if (buttonById(22) != null) buttonById(22).setEnabled(false);
			if (buttonById(20) != null) buttonById(20).setEnabled(false);
			if (buttonById(21) != null) buttonById(21).setEnabled(false);
			if (buttonById(24) != null) buttonById(24).setEnabled(false);
		}
	}

	public final boolean handlePointer(PointerEvent e) {
		if (e.type == 1) {
			Button button = buttonAt(e.x, e.y);
			if (button != null) {
				handleKey(button.getAction(), true);
				return true;
			}
			if (GameState.getActiveUnit() != null) {
				GameState.getActiveUnit().throttle = 0.0F;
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
			if (action == Screen.ACTION_CANCEL) {
				return false;
			}
			if (action == Screen.ACTION_PAUSE) {
				return onBack();
			}
			return handleKey(action, false);
		}
		if (e.type == 3) {
			int px = e.x;
			int py = e.y;
			return false;
		}
		return false;
	}

	public final void onSelectionChanged(int i) {
		updateButtons();
	}
}
