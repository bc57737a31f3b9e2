package dormerix.screens;

import dormerix.core.Engine;
import dormerix.game.GameState;
import dormerix.render.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;

public final class PauseMenu extends MenuScreen {

	public PauseMenu() {
		super();
		screenId = 1002;
		ImageCache.clearCache();
		Resources.background = ImageCache.load("/menu_bg.png");
		GameState.paused = true;
		addButton(Engine.texts.get(OptionsScreen.language, "TID_RESUME"));
		addButton(Engine.texts.get(OptionsScreen.language, "TID_RESTART"));
		addButton(Engine.texts.get(OptionsScreen.language, "TID_OPTIONS"));
		addButton(Engine.texts.get(OptionsScreen.language, "TID_EXIT"));
		layoutButtons();
		setSoftKeys(Resources.okButton, Resources.okButtonSelected, null, null);
		Engine.audio.startMusic();
	}

	public final void activate(int index) {
		switch (index) {
			case 0:
				GameState.paused = false;
				Engine.resetGame();
				setScreen(GameState.screenListener);
				break;
			case 1:
				setScreen(new RestartPrompt());
				break;
			case 2:
				setScreen(new OptionsScreen());
				break;
			case 3:
				setScreen(new QuitDialog());
				break;
		}
	}

	public final boolean confirm() {
		activate(selectedIndex);
		return true;
	}

	public final boolean onBack() {
		return false;
	}
}
