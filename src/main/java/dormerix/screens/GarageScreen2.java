/*
 * Runs the garage screen, where cash (read from CareerData.level) buys levels 0 to 7 in four
 * stats, each drawn and priced by an UpgradeRow placed in a stack just above the back bar. The
 * constructor loads the images, lays out the rows and registers buttons by id: 100 and 101 move
 * the selection, and each row i gets 102+2i and 103+2i. UpgradeRow reads this screen's images,
 * levelCosts and cash, and takes the price from cash when it upgrades. Key releases reach
 * handleKey, and only confirm writes the levels and the remaining cash back to CareerData and
 * saves.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.ui.Button;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;
import dormerix.ui.StatButton;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.gameplay.CareerData;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class GarageScreen2 extends BaseScreen {

	/**
	 * One row per stat; index i matches CareerData.stats[i] and the button ids 102+2i and 103+2i.
	 */
	private UpgradeRow rows[] = new UpgradeRow[4];

	/**
	 * Starts from CareerData.level, drops with each UpgradeRow.upgrade, and is written back only
	 * in confirm.
	 */
	int cash;
	/**
	 * Only its length is read here, to wrap the selection, so it must keep the same count as rows.
	 */
	private String statNames[] = {
			"TID_SHIELD",
			"TID_SPEED",
			"TID_RANGE",
			"TID_DAMAGE",
	};

	private Sprite carImage = null;
	private Sprite leftArrow;
	private Sprite rightArrow;
	
	/**
	 * Index 0 is an empty level cell and index 1 a filled one; selectorImages below hold the
	 * normal (0) and selected (1) row backgrounds, both read by UpgradeRow.
	 */
	Sprite rectImages[];
	Sprite selectorImages[];
	private Sprite cashIcon;
	/**
	 * Entry k is the price of going from level k-1 to k; prices are read at level+1, so entry 0 is
	 * never charged (level 2 to 3 costs 700).
	 */
	int levelCosts[] = {
			0,500,600,700,800,900,1000,1100,
	};
	private int rowsTop;
	private int selected=0;

	// Vertical distance between two upgrade rows.
	private int rowSpacing() {
		// With a selector 30 pixels high this gives 30 + 10 = 40, using integer division.
		return selectorImages[0].getHeight() + selectorImages[0].getHeight() / 3;
	}

	public final void onEnter() {

	}

	public GarageScreen2() {
		// Seeded from CareerData.level because confirm stores the remaining cash back into that
		// same field.
		cash = CareerData.level;
		selectorImages = new Sprite[2];
		selectorImages[0] = ImageLoader.load("/car_settings_grey_vertical.png");
		selectorImages[1] = ImageLoader.load("/car_settings_select_vertical.png");
		rectImages = new Sprite[2];
		rectImages[0] = ImageLoader.load("/car_settings_white_rectangle.png");
		rectImages[1] = ImageLoader.load("/car_settings_purple_rectangle.png");
		leftArrow = ImageLoader.load("/set_left_big.png");
		rightArrow = ImageLoader.load("/set_right_big.png");
		cashIcon = ImageLoader.load("/ico_cash.png");

		carImage = ImageLoader.load("/car_1.png");
		if (carImage == null)
			carImage = ImageLoader.load("/car_1.png");

		// The four rows sit directly on the back bar: with a screen 320 high, a bar 30 high and a
		// spacing of 40, rowsTop is 320 - 30 - 160 = 130; it needs selectorImages loaded first.
		int optionAreaHeight = 4 * rowSpacing();
		rowsTop = Game.screenHeight - MenuImages.backImage.getHeight() - optionAreaHeight;

		selected = 0;
		setBarImages(null, null,
				MenuImages.footerImage, MenuImages.footerSelectedImage);

		addControl(new HeaderBar(
				Game.Texts.localize(Language.current, "ID_GARAGE_SCREEN_HEADER")));

		rows[0] = new UpgradeRow(this, "TID_SHIELD", "TID_SHIELD_MIN", "TID_SHIELD_MAX", rowsTop);
		rows[1] = new UpgradeRow(this, "TID_SPEED",  "TID_SPEED_MIN",  "TID_SPEED_MAX", rowsTop + rowSpacing());
		rows[2] = new UpgradeRow(this, "TID_RANGE",  "TID_RANGE_MIN",  "TID_RANGE_MAX", rowsTop + 2 * rowSpacing());
		rows[3] = new UpgradeRow(this, "TID_DAMAGE", "TID_DAMAGE_MIN", "TID_DAMAGE_MAX", rowsTop + 3 * rowSpacing());

		// This is the image paint draws centred above the rows.
		carImage = ImageLoader.load("/tank.png");

		setBarImages(MenuImages.backImage, MenuImages.backSelectedImage, MenuImages.footerImage, MenuImages.footerSelectedImage);

		rows[0].level = CareerData.stats[0];
		rows[1].level = CareerData.stats[1];
		rows[2].level = CareerData.stats[2];
		rows[3].level = CareerData.stats[3];
		// Clamping to 0..7 keeps levelCosts[level + 1] inside the eight-entry table and the fill
		// within the seven cells; a stored 9 becomes 7.
		for (int i=0; i<NUM_OPTS; i++) {
			if (rows[i].level < 0)
				rows[i].level = 0;
			else if (rows[i].level > 7)
				rows[i].level = 7;
		}

		// The up arrow is centred horizontally, moved 11 pixels right like the row cells, and sits
		// just above the first row.
		int x = Game.screenWidth / 2 - MenuImages.arrowUpImage.getWidth() / 2;
		int y = rowsTop - MenuImages.scrollDownImage.getHeight();

		x+=11;

		StatButton b = new StatButton(x, y, MenuImages.arrowUpImage, MenuImages.arrowUpImage, 100);
		b.setListener(this);
		b.setDirection(1.0F);
		addControl(b);

		// The down arrow goes straight under the fourth row.
		int bottom = rowsTop + 4 * rowSpacing();
		b = new StatButton(x, bottom, MenuImages.arrowDownImage, MenuImages.arrowDownImage, 101);
		b.setListener(this);
		b.setDirection(-1.0F);
		addControl(b);

		// Minus and plus buttons are centred on points eight cell widths either side of the
		// middle, shifted 11 pixels like the cells, and start at the first row's vertical middle
		// (2*h/4 is h/2) less half a button.
		x = Game.screenWidth / 2 - 8 * rectImages[1].getWidth();
		int right = Game.screenWidth / 2 + 8 * rectImages[1].getWidth();

		x -=  MenuImages.decreaseImage.getWidth() / 2;
		right -=  MenuImages.increaseImage.getWidth() / 2;
		y = rowsTop + 2 * selectorImages[0].getHeight() / 4 - MenuImages.decreaseImage.getHeight() / 2;

		x+=11;
		right+=11;

		// Row 2, for example, gets minus id 106 and plus id 107; refreshSelection, pressRight and
		// handleKey all rely on this numbering.
		for (int i=0; i<NUM_OPTS; i++) {
			StatButton minus = new StatButton(x, y, MenuImages.decreaseImage, MenuImages.decreaseImage, 102+i*2);
			minus.setListener(this);
			minus.setDirection(-1.0F);
			addControl(minus);
			StatButton plus = new StatButton(right, y, MenuImages.increaseImage, MenuImages.increaseImage, 103+i*2);
			plus.setListener(this);
			plus.setDirection(1.0F);
			addControl(plus);

			y += rowSpacing();
		}

		// Must run after every id from 102 to 109 exists, since findControl is called on each of
		// them.
		refreshSelection();
	}

	// Only the selected row's upgrade button is shown, and only while it can be bought.
	private void refreshSelection() {
		// All eight row buttons are hidden and unpressed first, so only the plus of the selected
		// row can end up visible; no code here makes the minus buttons visible.
		for (int id = 102; id<110; id++) {
			findControl(id).setVisible(false);
			findControl(id).setPressed(false);
		}
		if (rows[selected].canUpgrade())
			findControl(103+2*selected).setVisible(true);
	} 

	public final void paint() {
		Painter.drawImage(cashIcon, 0, 0, 20);
		// The cash figure sits 1.1 icon widths from the left, at the icon's vertical middle.
		TextRenderer.drawText(Game.font.format("" + cash), 11 * cashIcon.getWidth() / 10, cashIcon.getHeight() / 2, 6, 0);

		// The car sits halfway down the space above the rows, 6 pixels lower.
		int y = rowsTop / 2;
		y += 6;
		Painter.drawImage(carImage, Game.screenWidth / 2, y, 3);

		for (int i=0; i<NUM_OPTS; i++)
			rows[i].drawRow(selected == i);
	}

	/**
	 * Leaves without touching CareerData, so levels bought in this visit and the reduced cash are
	 * not kept.
	 */
	public final boolean onBack() {
		Navigator.open(new ChallengeScreen());
		return true;
	}


	/**
	 * Copies the four levels and the remaining cash back and saves them before leaving.
	 */
	public final boolean confirm() {
		CareerData.stats[0] = rows[0].level;
		CareerData.stats[1] = rows[1].level;
		CareerData.stats[2] = rows[2].level;
		CareerData.stats[3] = rows[3].level;

		CareerData.level = cash;
		CareerData.save();

		Navigator.open(new ChallengeScreen());
		return true;

	}
	
	/**
	 * Acts on key release only, after the base screen has had its chance; a minus id is consumed
	 * with no effect, and any plus id upgrades the selected row, which is the only row whose plus
	 * is visible.
	 */
	public final boolean handleKey(int keyCode, boolean pressed) {
		if (super.handleKey(keyCode, pressed)) {
			return true;
		}

		if (!pressed) {
			clearPointer();

			if (keyCode == 100) {
				selectPrevious();
				return true;
			}
			if (keyCode == 101) {
				selectNext();
				return true;
			}
			if (keyCode == 102 || keyCode == 104 || keyCode == 106 || keyCode == 108) {
				return true;
			}
			if (keyCode == 103 || keyCode == 105 || keyCode == 107 || keyCode == 109) {
				moveRight();
				return true;
			}
		}
		return false;
	}

	public final boolean onConfirm() {
			return confirm();
	}


	/**
	 * Nothing lowers a level, so neither left action is handled.
	 */
	public final boolean pressLeft() {
		return false;
	}

	public final boolean moveLeft() {
			return false;
	}

	/**
	 * Only gives the up arrow its pressed look; the selection moves on the release, through
	 * handleKey.
	 */
	public final boolean pressPreviousButton() {
		Button b = findControl(100);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean pressNextButton() {
		Button b = findControl(101);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}

	/**
	 * Presses the selected row's plus even while refreshSelection has hidden it.
	 */
	public final boolean pressRight() {
		Button b = findControl(103 + 2 * selected);
		if (b != null) {
			b.setPressed(true);
			return true;
		}
		return false;
	}


	/**
	 * Count of rows; it must match the lengths of rows and statNames.
	 */
	private final int NUM_OPTS = 4;

	
	public final boolean selectNext() {
		// Wraps from the last row (3) back to 0; selectPrevious wraps from 0 to 3.
		selected++;
		if (selected == statNames.length)
			selected = 0;
		refreshSelection();

		return true;
	}

	public final boolean selectPrevious() {
		selected--;
		if (selected < 0)
			selected = statNames.length - 1;
		refreshSelection();

		return true;
	}
	

	/**
	 * Returns true even when the row cannot be afforded, so the key is still consumed; the refresh
	 * hides the plus once the next level costs more than the cash left.
	 */
	public final boolean moveRight() {
		if (selected < NUM_OPTS) {
			if (rows[selected].canUpgrade()) {
				rows[selected].upgrade();
				refreshSelection();
			}
			return true;
		}

		return false;
	}
}
