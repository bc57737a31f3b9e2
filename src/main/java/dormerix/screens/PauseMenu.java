/*
 * Pauses the game and lists resume, restart, options and exit as buttons, in the order of the
 * indices activate handles. Confirm activates the selected entry, and the back action is reported
 * as not handled.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.gameplay.GameController;
import dormerix.graphics.ImageLoader;
import dormerix.system.OptionsScreen;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class PauseMenu extends MenuScreen {

	public PauseMenu() {
		super();
		screenId = 1002;
		ImageLoader.clearCache();
		MenuImages.background = ImageLoader.load("/menu_bg.png");
		GameController.paused = true;
		addButton(Engine.texts.get(Language.current, "TID_RESUME"));
		addButton(Engine.texts.get(Language.current, "TID_RESTART"));
		addButton(Engine.texts.get(Language.current, "TID_OPTIONS"));
		addButton(Engine.texts.get(Language.current, "TID_EXIT"));
		layoutButtons();
		setSoftKeys(MenuImages.okButton, MenuImages.okButtonSelected, null, null);
		Engine.audio.startMusic();
	}

	public final void activate(int index) {
		switch (index) {
			case 0:
				GameController.paused = false;
				// Resume clears the pause flag, calls Engine.resetGame and returns to the screen
				// stored in GameController.screenListener.
				Engine.resetGame();
				setScreen(GameController.screenListener);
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

	public final boolean onConfirm() {
		activate(selectedIndex);
		return true;
	}

	public final boolean onBack() {
		return false;
	}
}
