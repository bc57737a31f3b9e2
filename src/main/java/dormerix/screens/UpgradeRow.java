/*
 * Holds one stat's level, from 0 to 7, for the garage screen and draws it as seven cells filled up
 * to the level, with its label on the left and the next level's price on the right. It shares its
 * owner's images, cost table and cash: canUpgrade compares owner.cash with levelCosts[level + 1],
 * and upgrade takes that price from the owner's cash. The owner clamps the level when loading and
 * copies it back on confirm.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.system.Language;

/**
 * A single row of options on the car garage screen.
 */
public final class UpgradeRow {

	/**
	 * Source of the images, prices and cash; upgrade changes the owner's cash directly.
	 */
	private final GarageScreen2 owner;

	private String label;
	
	// level, is the current level of this statistic
	int level;

	// The Y coordinate of this row
	private int rowY;


	public UpgradeRow(GarageScreen2 owner, String label, String description, String explanation, int rowY)	{
		this.owner = owner;
		level = 0;
		this.rowY = rowY;
		// The label is localized once, here, and reused on every draw.
		this.label = Game.Texts.localize(Language.current, label);

		Game.Texts.localize(Language.current, description);
		Game.Texts.localize(Language.current, explanation);

		owner.touchEnabled = false;
	}

	public final void drawRow(boolean current) {
		int top = 0;
		if (current)
			top = 1;
		// The background tiles from x 0 up to screenWidth / selectorWidth inclusive, so a partial
		// last tile covers the right edge: 240 wide with tiles 50 wide draws five tiles, reaching
		// 250.
		int selectorWidth = owner.selectorImages[top].getWidth();

		// Draw the row background.
		for (int x = 0; x<=Game.screenWidth / selectorWidth; x++)
			Painter.drawImage(owner.selectorImages[top], x * selectorWidth, rowY, 20);

		// Cells step by 1.2 cell widths plus a 1-pixel gap, and base lies 3.5 cells and three gaps
		// left of the middle so that the fourth of seven cells is centred; with cells 20 wide on a
		// screen 240 wide, base is 33, then 44 after the same 11-pixel shift the owner gives its
		// buttons.
		int cellWidth = 12 * owner.rectImages[0].getWidth() / 10;
		int base = Game.screenWidth / 2 - cellWidth / 2 - 1 - cellWidth - 1 - cellWidth - 1 - cellWidth;

		int centerY = rowY + 2 * owner.selectorImages[top].getHeight() / 4;
		base += 11;
		// Cells below the level are filled: at level 3, cells 0 to 2 use the filled image and 3 to
		// 6 the empty one.
		for (int n = 0; n < 7; n++) {
			if (n < level) {
				Painter.drawImage(owner.rectImages[1], base + n * (cellWidth + 1),
						centerY,
						6);
			} else {
				Painter.drawImage(owner.rectImages[0], base + n * (cellWidth + 1),
						centerY,
						6);
			}
		}

		TextRenderer.drawText(label, 3, rowY + 2 * owner.selectorImages[top].getHeight() / 4,
				6, 0);

		// No price at level 7, where levelCosts[8] would fall past the end of the table; at level
		// 6 the price shown is 1100.
		if (level <= 6)
			TextRenderer.drawText(Game.font.format((owner.levelCosts[level + 1]) + ""),
					Game.screenWidth - 3, rowY + 2 * owner.selectorImages[top].getHeight() / 4,
					10, 0);
	}

	/**
	 * At level 0 with 450 cash this is false, as level 1 costs 500.
	 */
	public final boolean canUpgrade() {
		if (level < 7 && owner.cash >= owner.levelCosts[level + 1])
			return true;

		return false;
	}

	public final void upgrade() {
		// Checks again so a direct call cannot overspend: with 1000 cash at level 1 it pays 600,
		// leaving 400 at level 2.
		if (canUpgrade()) {
			owner.cash -= owner.levelCosts[level + 1];
			level++;
		}
	}


}
