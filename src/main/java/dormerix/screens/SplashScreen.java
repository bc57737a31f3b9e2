/*
 * Shows the splash image with a loading line, plus a free-trial banner when Engine.isTrial is set;
 * paint also calls Engine.tick and, on the second frame, Engine.startGame. After more than 3000 ms
 * of updates it clears the screen, resets and initialises the game, and in trial mode sets the
 * time and game limits.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.graphics.Sprite;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Application;
import dormerix.system.MainApplication;
import dormerix.system.Language;

public final class SplashScreen extends BaseScreen {

	private Sprite splashImage = null;
	private int elapsedMillis = 0;
	private int frameCount = 0;

	public SplashScreen() {
		super();
		splashImage = ImageLoader.load("/splash.png");
		elapsedMillis = 0;
	}

	public final void onEnter() {
	}

	public final void drawOverlay() {
	}

	public final void paint() {
		Painter.setColor(0);
		Painter.fillRect(0, 0, Engine.width, Engine.height);
		if (splashImage != null) {
			Painter.drawImage(splashImage, Engine.width / 2, Engine.height / 2, 3);
		}
		int lineHeight = Engine.font.getHeight();
		TextRenderer.drawText(Engine.texts.get(Language.current, "TID_LOADING"), Engine.width / 2, Engine.height - 3 * lineHeight / 2, 17, 0);
		Engine.tick();
		if (Engine.isTrial) {
			Painter.setColor(-1);
			Painter.fillRect(0, Engine.height / 2, Engine.width, lineHeight);
			TextRenderer.drawText(Engine.texts.get(Language.current, "ID_FREE_TRIAL"), Engine.width / 2, Engine.height / 2, 17, 0);
		}
		frameCount++;
		// Only the second paint starts the game, so the first frame shows the splash before
		// startGame runs.
		if (frameCount == 2) {
			Engine.startGame();
		}
	}

	public final void update(int dt) {
		elapsedMillis += dt;
		if (elapsedMillis > 3000) {
			setScreen((BaseScreen) null);
			Engine.resetGame();
			Engine.initGame();
			if (!((MainApplication) Application.current).fullVersion) {
				Engine.audio.stopMusic();
			}
			// A limit that is already set to something other than -1 just turns its flag on.
			// Otherwise the setting is read, and a time limit given in seconds is scaled to
			// milliseconds, so 300 becomes 300000.
			if (Engine.isTrial) {
				// trial limits come from the application settings, -1 means none
				if (Engine.timeLimitMs == -1) {
					Engine.timeLimitMs = Application.settings().getInt("DemoTimeLimit", -1);
					if (Engine.timeLimitMs != -1) {
						Engine.timeLimited = true;
						Engine.timeLimitMs *= 1000;
					}
				} else {
					Engine.timeLimited = true;
				}
				if (Engine.gameLimit == -1) {
					Engine.gameLimit = Application.settings().getInt("DemoGameLimit", -1);
					if (Engine.gameLimit != -1) {
						Engine.gameLimited = true;
					}
				} else {
					Engine.gameLimited = true;
				}
			}
		}
	}
}
