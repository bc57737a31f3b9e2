package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.render.ImageCache;
import dormerix.render.Renderer;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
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
		loadingText = Engine.texts.get(OptionsScreen.language, "TID_LOADING");
		int w = Engine.width;
		int panelHeight = 5 * Engine.font.getHeight();
		int infoY = Engine.height - Resources.okButton.getHeight() / 2 - barSize - 5 * Engine.font.getHeight();
		if (infoY > Engine.height / 2 - 2 * Engine.font.getHeight()) {
			infoY = Engine.height / 2 - 2 * Engine.font.getHeight();
		}
		if (progressBar == null) {
			progressBar = new BriefingPanel(true, 0, infoY, Engine.width, panelHeight);
		}
	}

	public final void layoutScreen() {
	}

	public final void drawOverlay() {
	}

	// loads the level in steps while the bar fills, one step per tick
	public final void paint() {
		int barY = Engine.height - Resources.okButton.getHeight() / 2 - barSize;
		Renderer.drawImage(ImageCache.load("/menu_bg.png"), Engine.width, Engine.height, 40);
		Renderer.setColor(backgroundColor);
		Renderer.fillRect(0, barY, Engine.width, (barSize - barThickness) / 2);
		Renderer.fillRect(0, barY + barSize - (barSize - barThickness) / 2, Engine.width, (barSize - barThickness) / 2);
		Renderer.setColor(fillColor);
		int fillY = barY + (barSize - barThickness) / 2;
		Renderer.fillRect(0, fillY, step * Engine.width / 20, barThickness);
		TextRenderer.drawText(loadingText, Engine.width / 2, fillY + barThickness / 2, 3, 0);
		if (step == 3) {
			ImageCache.clearCache();
			Engine.levelLoader.prepare();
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
			progressBar.setText(Engine.texts.get(OptionsScreen.language, "TID_PRESS_5"));
			progressBar.show();
		}
		if (step > 20) {
			progressBar.show();
		}
	}

	public final void update(int dt) {
		step++;
	}

	public final boolean onActionKey() {
		if (step > 20) {
			Engine.levelLoader.finish();
			Engine.nextState = 4;
			done = true;
			return true;
		}
		return false;
	}

	public final boolean handlePointer(PointerEvent e) {
		if (step > 20) {
			Engine.levelLoader.finish();
			Engine.nextState = 4;
			done = true;
			return true;
		}
		return false;
	}
}
