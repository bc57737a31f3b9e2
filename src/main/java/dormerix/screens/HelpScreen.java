/*
 * Shows two pages of localized help text in a BriefingPanel placed under a row of page arrows.
 * Buttons 100 and 101 turn the page, wrapping between the two, and buttons 102 and 103 at the
 * bottom show or hide as onScroll finds the panel can scroll up or down. updateText makes the
 * panel once and then only swaps its text, always taken from noTouchHelpTexts. Pages change when a
 * key is released, back opens the main menu, and confirm is not handled.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.ui.BriefingPanel;
import dormerix.ui.Button;
import dormerix.ui.Navigator;
import dormerix.ui.StatButton;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class HelpScreen extends BaseScreen {
	/**
	 * Only its length is read, to wrap page, so it must match noTouchHelpTexts, which page
	 * indexes.
	 */
	private String touchHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_TOUCH",
	};

	/**
	 * The keys whose text is actually shown, one per page.
	 */
	private String noTouchHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_NO_TOUCH",
	};

	/**
	 * 0 or 1; paint always writes the total as 2.
	 */
	private	int page = 0;
	private BriefingPanel helpText;
	/**
	 * Top edge of the text panel, set in the constructor before updateText needs it.
	 */
	private int textY = 0;

	public HelpScreen() {
		String qwertyHelpTexts[] = {
				"TID_HELP_TEXT_1",
				"TID_HELP_TEXT_2_FORCE_QWERTY",
		};
		page = 0;
		keyRepeatEnabled = false;

			// The right arrow is centred at 90% of the width, and the left one at 10% just after;
			// both share a y a third of the way down, raised by half an arrow, two text lines and
			// 8 pixels.
			int x = 9 * Game.screenWidth / 10 - MenuImages.arrowRightImage.getWidth() / 2;

			int y = Game.screenHeight / 3 - MenuImages.arrowRightImage.getHeight() / 2 - 2 * Game.font.getHeight() - 8;

			StatButton b = new StatButton(x,y, MenuImages.arrowRightImage, MenuImages.arrowRightSelectedImage, 101);
			b.setListener(this);
			b.setDirection(1.0F);
			addControl(b);

			x = Game.screenWidth / 10;

			b = new StatButton(x - MenuImages.arrowLeftImage.getWidth() / 2, y, MenuImages.arrowLeftImage, MenuImages.arrowLeftSelectedImage, 100);
			b.setListener(this);
			b.setDirection(-1.0F);
			addControl(b);

			// The two scroll buttons sit side by side at the bottom, one width apart: with a
			// screen 240 wide and buttons 20 wide, they start at x 90 and 130.
			Button a = new Button(Game.screenWidth / 2 - MenuImages.scrollUpImage.getWidth() - MenuImages.scrollUpImage.getWidth() / 2, Game.screenHeight - MenuImages.scrollUpImage.getHeight(),
					MenuImages.scrollUpImage, MenuImages.scrollUpSelectedImage, MenuImages.scrollUpImage, 102);
			a.setListener(this);
			addControl(a);

			a = new Button(Game.screenWidth / 2 + MenuImages.scrollDownImage.getWidth() - MenuImages.scrollDownImage.getWidth() / 2, Game.screenHeight - MenuImages.scrollDownImage.getHeight(),
					MenuImages.scrollDownImage, MenuImages.scrollDownSelectedImage, MenuImages.scrollDownImage, 103);
			a.setListener(this);
			addControl(a);

		// The text begins one text line below the arrows.
		textY = y + MenuImages.arrowLeftImage.getHeight() + Game.font.getHeight();
		updateText();

		setBarImages(null, null,
				MenuImages.footerImage, MenuImages.footerSelectedImage);
	}

	public final void onEnter() {
		scrollOffset = 0;
		scrollRange = scrollLimit;
	}

	private void updateText() {
		// The panel runs from textY down to the footer bar: a screen 320 high, a footer 30 high
		// and a textY of 100 give a height of 190.
		int singleLineY = Game.screenHeight - MenuImages.footerImage.getHeight();
		int h = singleLineY - textY;

		if (helpText == null)
			helpText = new BriefingPanel(true, 0, textY, Game.screenWidth, h);

		helpText.setText(Game.Texts.localize(Language.current, noTouchHelpTexts[page]));
	}

	/**
	 * Button 103, drawn with the scroll-down image, shows while the text can scroll down, and 102
	 * while it can scroll up; a pressed button stays pressed only while Game reports the matching
	 * direction held.
	 */
	public final void onScroll(int delta) {
		super.onScroll(delta);
		helpText.scroll(delta);
	
		Button up = findControl(103);
		Button down = findControl(102);
		if (up != null) {
			up.setVisible(helpText.canScrollDown());
			if (up.isPressed()) {
				up.setPressed(Game.isHeldForward());
			}
		}
		if (down != null) {
			down.setVisible(helpText.canScrollUp());
			if (down.isPressed()) {
				down.setPressed(Game.isHeldBack());
			} 
		}
	}

	public final void paint() {
		Painter.drawImage(ImageLoader.load("/menu_bg.png"), Game.screenWidth, Game.screenHeight,
				40);
	
		// The page counter, such as 1/2, is centred above the arrows.
		TextRenderer.drawText(
				Game.font.format((page + 1) + "/2"),
				Game.screenWidth / 2, Game.screenHeight / 3 - 2 * Game.font.getHeight() - 6,
				3,
				0);

		helpText.draw();

	}

	public final boolean onBack() {
		Navigator.open(new MainMenuScreen());
		return true;
	}

	/**
	 * Not handled, so the event goes on to whatever called it.
	 */
	public final boolean confirm() {
		return false;
	}

	public final boolean moveRight() {
		// Wraps from the last page back to the first; moveLeft wraps the other way.
		page++;
		if (page >= touchHelpTexts.length) {
			page = 0;
		}
		updateText();
		return true;
	}

	public final boolean moveLeft() {
		page--;
		if (page < 0)
			page = touchHelpTexts.length - 1;
		updateText();
		return true;
	}

	public final boolean commit() {
		return false;
	}

	/**
	 * Only gives the left arrow its pressed look; the page turns on the release, in handleKey.
	 */
	public final boolean pressLeft() {
		Button b = findControl(100);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean pressRight() {
		Button b = findControl(101);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}
	
	/**
	 * On release, 100 turns back a page and 101 forward, after the base screen has had its chance.
	 */
	public final boolean handleKey(int keyCode, boolean pressed) {
		if (super.handleKey(keyCode, pressed)) {
			return true;
		}

		if (!pressed) {
			clearPointer();
			if (keyCode == 100) {
				moveLeft();
				return true;
			}
			if (keyCode == 101) {
				moveRight();
				return true;
			}
		}
		return false;
	}
}
