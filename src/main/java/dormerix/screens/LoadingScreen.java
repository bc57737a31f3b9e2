/*
 * Shows a loading bar that advances one step per update, while paint does level work at set steps:
 * at step 3 it clears the image cache and unloads, and at steps 5, 6, 8 and 10 it loads the map.
 * At step 20 the briefing panel gets a prompt and is shown. Once step passes 20, any action or
 * pointer event enters the level, sets Engine.state to 4 and marks the screen done.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Language;
import dormerix.system.MenuImages;
import dormerix.ui.BriefingPanel;

public final class LoadingScreen extends BaseScreen {

	private int backgroundColor = 1454379;
	private int fillColor = 27062;
	private int barSize = 30;
	private int barThickness = 22;
	private int step = 0;
	private int spare = 0;
	private String loadingText;
	private BriefingPanel progressBar;

	public LoadingScreen() {
		super();
		screenId = 1110;
		backEnabled = false;
		Engine.audio.startMusic();
		step = 0;
		loadingText = Engine.texts.get(Language.current, "TID_LOADING");
		int w = Engine.width;
		int panelHeight = 5 * Engine.font.getHeight();
		// The panel top is capped at height/2 minus two font heights: height 320, font 16 and a
		// 40-pixel OK button give 320 - 20 - 30 - 80 = 190, which is capped to 128.
		int infoY = Engine.height - MenuImages.okButton.getHeight() / 2 - barSize - 5 * Engine.font.getHeight();
		if (infoY > Engine.height / 2 - 2 * Engine.font.getHeight()) {
			infoY = Engine.height / 2 - 2 * Engine.font.getHeight();
		}
		if (progressBar == null) {
			progressBar = new BriefingPanel(true, 0, infoY, Engine.width, panelHeight);
		}
	}

	public final void onLayout() {
	}

	public final void drawOverlay() {
	}

	// loads the level in steps while the bar fills, one step per tick
	public final void paint() {
		int barY = Engine.height - MenuImages.okButton.getHeight() / 2 - barSize;
		Painter.drawImage(ImageLoader.load("/menu_bg.png"), Engine.width, Engine.height, 40);
		Painter.setColor(backgroundColor);
		// Bands of (30 - 22) / 2 = 4 pixels frame the 22-pixel fill above and below.
		Painter.fillRect(0, barY, Engine.width, (barSize - barThickness) / 2);
		Painter.fillRect(0, barY + barSize - (barSize - barThickness) / 2, Engine.width, (barSize - barThickness) / 2);
		Painter.setColor(fillColor);
		int fillY = barY + (barSize - barThickness) / 2;
		// The fill reaches the full width at step 20: a width of 240 at step 10 gives 120 pixels.
		Painter.fillRect(0, fillY, step * Engine.width / 20, barThickness);
		TextRenderer.drawText(loadingText, Engine.width / 2, fillY + barThickness / 2, 3, 0);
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

	/**
	 * Input is refused until step 21, so the level cannot be entered while loading steps remain.
	 */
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
