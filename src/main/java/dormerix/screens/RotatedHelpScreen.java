/*
 * Shows the same two help pages for a screen turned a quarter turn, with rotated background,
 * counter and back bar images and the text in a BriefingOverlay. Buttons 100 and 101 in a column
 * near the right edge turn pages through selectNext and selectPrevious, while buttons 102 and 103
 * on the left edge are shown as onScroll finds the overlay can scroll. Leaving goes through
 * confirm to the main menu; onBack and both horizontal moves are not handled. updateText builds
 * the overlay once, then only changes its text, always from noTouchHelpTexts.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.ui.BriefingOverlay;
import dormerix.ui.Button;
import dormerix.ui.Navigator;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class RotatedHelpScreen extends BaseScreen {
	/**
	 * Only its length is read, to wrap page, so it must match noTouchHelpTexts.
	 */
	private String touchHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_TOUCH",
	};

	private String noTouchHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_NO_TOUCH",
	};

	private	int page = 0;
	/**
	 * Made on first use in updateText and reused for both pages.
	 */
	private BriefingOverlay helpText;

	public RotatedHelpScreen() {
		String qwertyHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_QWERTY",
		};
		page = 0;
		keyRepeatEnabled = false;

		// Needs only image sizes, so it can run before any button exists.
		updateText();

			// Both page buttons stand at 80% of the width: 101 a twentieth of the height from the
			// top, and 100 the same distance from the bottom.
			int x = 8 * Game.screenWidth / 10;
			int y = Game.screenHeight / 20;

				Button b = new Button(x, y,
					MenuImages.scrollDownImage, MenuImages.scrollDownSelectedImage, MenuImages.scrollDownImage,
					101);
				b.setListener(this);
				addControl(b);

				y = Game.screenHeight - Game.screenHeight / 20 - MenuImages.scrollUpImage.getHeight();
				b = new Button(x, y,
					MenuImages.scrollUpImage, MenuImages.scrollUpSelectedImage, MenuImages.scrollUpImage,
					100);
				b.setListener(this);
				addControl(b);

			// The scroll buttons sit on the left edge around the vertical middle, stepping by
			// arrow width since the images are turned: with a screen 320 high and arrows 20 wide
			// they start at y 130 and 170.
			y = Game.screenHeight / 2 - MenuImages.arrowLeftImage.getWidth() - MenuImages.arrowLeftImage.getWidth() / 2;
			Button a = new Button(0, y, MenuImages.arrowLeftImage, MenuImages.arrowLeftSelectedImage, MenuImages.arrowLeftImage, 102);
			a.setListener(this);
			addControl(a);

			y = Game.screenHeight / 2 + MenuImages.arrowRightImage.getWidth() - MenuImages.arrowRightImage.getWidth() / 2;
			a = new Button(0, y, MenuImages.arrowRightImage, MenuImages.arrowRightSelectedImage, MenuImages.arrowRightImage, 103);
			a.setListener(this);
			addControl(a);

		// Only the back bar gets images, in their rotated form; the footer slots are left null.
		setBarImages(ImageLoader.load("/sb_back_rot90.png"), ImageLoader.load("/sb_back_s_rot90.png"), null, null);
	}

	public final void onEnter() {
	}

	private void updateText() {
		if (helpText == null) {
			// b is 1.1 scroll-button widths: with buttons 20 wide, b is 22, and on a screen 240
			// wide the overlay spans x 22 to 196, 174 wide.
			int b = 11 * MenuImages.scrollUpImage.getWidth() / 10;
			helpText = new BriefingOverlay(true, b, 0, Game.screenWidth - 3 * b, Game.screenHeight);
		}

		helpText.setText(Game.Texts.localize(Language.current, noTouchHelpTexts[page]));
	}

	public final void onScroll(int delta) {
		super.onScroll(delta);
		// Button 103 shows while the text can scroll down and 102 while it can scroll up; each
		// keeps its pressed look only while the rotated held check for its direction is true.
		helpText.scroll(delta);

		Button up = findControl(103);
		Button down = findControl(102);
		if (up != null) {
			up.setVisible(helpText.canScrollDown());
			if (up.isPressed()) {
				up.setPressed(Game.isHeldForwardRotated());
			}
		}
		if (down != null) {
			down.setVisible(helpText.canScrollUp());
			if (down.isPressed()) {
				down.setPressed(Game.isHeldBackRotated());
			}
		}
	}

	public final void paint() {
		Painter.drawImage(ImageLoader.load("/menu_bg_rot90.png"), Game.screenWidth, Game.screenHeight,
				40);
		
		// The counter is drawn turned, near the right edge at the vertical middle.
		TextRenderer.drawRotatedText(
				Game.font.format((page + 1) + "/2"),
				9 * Game.screenWidth / 10 - 5, Game.screenHeight / 2,
				3,
				0);

		helpText.draw();
	}

	/**
	 * The only way out of this screen, as onBack is not handled.
	 */
	public final boolean confirm() {
		Navigator.open(new MainMenuScreen());
		return true;
	}

	public final boolean onBack() {
		return false;
	}

	public final boolean selectPrevious() {
		// Wraps from the first page to the last; selectNext wraps the other way.
		page--;
		if (page < 0)
			page = touchHelpTexts.length - 1;
		updateText();
		return true;
	}

	public final boolean selectNext() {
		page++;
		if (page >= touchHelpTexts.length) {
			page = 0;
		}
		updateText();
		return true;
	}

	public final boolean onConfirm() {
		return confirm();
	}

	// Turned, the left and right keys scroll the text (see onScroll) and turn no page.
	public final boolean moveLeft() {
		return false;
	}

	public final boolean moveRight() {
		return false;
	}

	/**
	 * Presses 100, whose release handleKey turns into selectNext; pressPreviousButton pairs 101
	 * with selectPrevious in the same way.
	 */
	public final boolean pressNextButton() {
		Button b = findControl(100);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean pressPreviousButton() {
		Button b = findControl(101);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}
	
	/**
	 * On release, 100 moves to the next page and 101 to the previous one, after the base screen
	 * has had its chance.
	 */
	public final boolean handleKey(int keyCode, boolean pressed) {
		if (super.handleKey(keyCode, pressed)) {
			return true;
		}
		
		if (!pressed) {
			clearPointer();
			if (keyCode == 100) {
				selectNext();
				return true;
			}
			if (keyCode == 101) {
				selectPrevious();
				return true;
			}
		}
		return false;
	}
}
