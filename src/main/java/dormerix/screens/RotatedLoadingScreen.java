/*
 * Runs the same loading sequence as the landscape loading screen, laid out for a rotated display:
 * the bar runs down a column near the left edge and the briefing overlay sits in a column on the
 * right. Steps advance once per update, paint unloads and loads the map between steps 3 and 10,
 * and after step 20 any action or pointer event enters the level.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Language;
import dormerix.system.MenuImages;
import dormerix.ui.BriefingOverlay;

public final class RotatedLoadingScreen extends BaseScreen {

	private int backgroundColor = 1454379;
	private int fillColor = 27062;
	private int barSize = 30;
	private int barThickness = 22;
	private int step = 0;
	private int spare = 0;
	private String loadingText;
	private BriefingOverlay progressBar;

	public RotatedLoadingScreen() {
		super();
		screenId = 1110;
		backEnabled = false;
		Engine.audio.startMusic();
		step = 0;
		loadingText = Engine.texts.get(Language.current, "TID_LOADING");
		// The overlay keeps a margin of height/20 above and below.
		int rowH = Engine.height / 20;
		int panelWidth = 5 * Engine.font.getHeight();
		// The overlay column is kept at or right of width/2 plus two font heights: width 320, font
		// 16 and a 40-pixel-wide OK button give 190, raised to 192, so the overlay starts at 192 -
		// 80 + 10 = 122 and is 70 pixels wide.
		int infoX = Engine.width - MenuImages.okButton.getWidth() / 2 - barSize - 5 * Engine.font.getHeight();
		if (infoX < Engine.width / 2 + 2 * Engine.font.getHeight()) {
			infoX = Engine.width / 2 + 2 * Engine.font.getHeight();
		}
		if (progressBar == null) {
			progressBar = new BriefingOverlay(true, infoX - panelWidth - -10, rowH, panelWidth - 10, Engine.height - 2 * rowH);
		}
	}

	public final void onLayout() {
	}

	public final void drawOverlay() {
	}

	// same as the loading screen, with the bar running vertically
	public final void paint() {
		int barX = MenuImages.okButton.getHeight() / 2;
		Painter.drawImage(ImageLoader.load("/menu_bg_rot90.png"), Engine.width, Engine.height, 40);
		Painter.setColor(backgroundColor);
		Painter.fillRect(barX, 0, (barSize - barThickness) / 2, Engine.height);
		Painter.fillRect(barX + barSize - (barSize - barThickness) / 2, 0, (barSize - barThickness) / 2, Engine.height);
		Painter.setColor(fillColor);
		int fillX = barX + (barSize - barThickness) / 2;
		// The fill reaches full height at step 20: a height of 320 at step 5 gives 80 pixels.
		Painter.fillRect(fillX, 0, barThickness, step * Engine.height / 20);
		TextRenderer.drawTextAligned(loadingText, fillX + barThickness / 2, Engine.height / 2, 3, 0);
		if (step == 3) {
			ImageLoader.clearCache();
			Engine.levelLoader.unload();
		}
		if (step == 5) {
			Engine.levelLoader.load("/map.lrs");
		}
		if (step == 6) {
			Engine.levelLoader.load("/map.lrs");
		}
		if (step == 8) {
			Engine.levelLoader.load("/map.lrs");
		}
		if (step == 10) {
			Engine.levelLoader.load("/map.lrs");
		}
		if (step == 20) {
			progressBar.setText(Engine.texts.get(Language.current, "TID_PRESS_5"));
			progressBar.show();
		}
		if (step > 20) {
			progressBar.show();
		}
	}

	public final void update(int dt) {
		step++;
	}

	public final boolean onAction() {
		if (step > 20) {
			Engine.levelLoader.enter();
			Engine.state = 4;
			done = true;
			return true;
		}
		return false;
	}

	public final boolean handlePointer(PointerEvent e) {
		if (step > 20) {
			Engine.levelLoader.enter();
			Engine.state = 4;
			done = true;
			return true;
		}
		return false;
	}
}
