/*
 * Shows the outcome of a finished game, either a career mission or multiplayer. On completing a
 * career mission the constructor adds that level's reward to CareerData.level, marks progress and
 * saves. update then counts the shown cash up towards the new total, and paint draws the cup and
 * result texts for the current game mode. The back and action keys lead to the challenge list or a
 * replay, and confirm goes to the main menu; each route sets Game.state to 3 first.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameController;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.system.Language;
import dormerix.system.MenuImages;
import dormerix.ui.Navigator;

public final class MissionResultScreen extends BaseScreen
{
	/**
	 * Cash reward per career level, indexed by GameController.levelIndex; it has ten entries and
	 * is also read by the rotated result screen.
	 */
	public static int[] rewardTable = { 200, 400, 600, 900, 1200, 1500, 1800, 2200, 2600, 3000 };
	// --- public:
	public MissionResultScreen()
	{
		// Create the background image
		ImageLoader.clearCache ();
		// The background is loaded again after the image cache is cleared, and the other images
		// used here are loaded after it.
		MenuImages.background = ImageLoader.load( "/menu_bg.png" );
		cupImage = ImageLoader.load("/GoldCup.png");
		cashIcon = ImageLoader.load("/ico_cash.png");
		// Taken before any reward is added, so the counter starts at the old cash value and climbs
		// to the new one.
		displayedCash = CareerData.level;
		
		useMenuBackground = true;

		// Create the buttons
		if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			Sprite ok_n = MenuImages.okNormal;
			Sprite ok_s = MenuImages.okSelected;

			setSoftKeys ( ok_n, ok_s, null, null );
		}
		else if ( GameController.gameMode == 0 )
		{
			missionCompleted = GameController.missionComplete;
			if ( missionCompleted )
			{
				// The reward is added to the stored cash and also remembered in rewardAmount,
				// which sets how fast update counts up.
				CareerData.level += rewardTable[GameController.levelIndex];
				rewardAmount = rewardTable[GameController.levelIndex];
				
				CareerData.markCompleted ( GameController.levelIndex );
				// Completing level n also unlocks level n + 1, and both changes are saved
				// together.
				CareerData.markUnlocked ( GameController.levelIndex + 1 );
				CareerData.save();

				Sprite ok_n = MenuImages.okNormal;
				Sprite ok_s = MenuImages.okSelected;
				Sprite r_n = MenuImages.nextNormal;
				Sprite r_s = MenuImages.nextSelected;
				// A completed mission offers next on the second soft key; a failed one offers
				// replay.
				setSoftKeys ( ok_n, ok_s, r_n, r_s );
			}
			else
			{
				Sprite ok_n = MenuImages.okNormal;
				Sprite ok_s = MenuImages.okSelected;
				Sprite r_n = MenuImages.replayNormal;
				Sprite r_s = MenuImages.replaySelected;
				setSoftKeys ( ok_n, ok_s, r_n, r_s );
			}
		}
		else
		{
			Sprite ok_n = MenuImages.okNormal;
			Sprite ok_s = MenuImages.okSelected;
			Sprite r_n = MenuImages.replayNormal;
			Sprite r_s = MenuImages.replaySelected;
			setSoftKeys ( ok_n, ok_s, r_n, r_s );
		}
	}

	public final void resetScroll()
	{
		
	}

	public final void update(int time)
	{
		elapsedTime += time;
		if (displayedCash < CareerData.level)
		{
			// Adds the reward share for this tick, rounded up, so the whole reward is counted in
			// about 3000 time units. With a reward of 200 and time 40 this gives (8000 + 2999) /
			// 3000 = 3. The clamp below stops the counter at the real total.
			displayedCash += (rewardAmount * time + 2999) / 3000;
			if ( displayedCash > CareerData.level)
			{
				displayedCash = CareerData.level;
			}
		}
	}
	
	public final void paint ()
	{
		int w = Game.width / 2;

		int currentY = 0;

		if ( GameController.gameMode == 0 )
		{
			Painter.drawImage( cashIcon, 0, 0, Graphics.LEFT | Graphics.TOP);
			String display = Game.font.prepareText(String.valueOf(displayedCash));
			TextRenderer.drawText(display,11*cashIcon.getWidth()/10,cashIcon.getHeight()/2,Graphics.VCENTER | Graphics.LEFT,0);
			
			if ( missionCompleted )
			{
				currentY += Game.font.getHeight ();
				int y = currentY;
				TextRenderer.drawText ( Game.Texts.get ( Language.current, "TID_CONGRATULATIONS" ),	w, y, Graphics.TOP | Graphics.HCENTER, 0 );
				currentY += 2 * Game.font.getHeight ();

				int cupY = currentY;
				// The cup is kept no higher than two thirds of its height above mid-screen, even
				// when the texts above it would allow it higher.
				if ( cupY < (Game.height/2 - 2*cupImage.getHeight()/3) )
				{
					cupY = (Game.height/2 - 2*cupImage.getHeight()/3);
				}
				Painter.drawImage ( cupImage, Game.width / 2, cupY,
						Graphics.TOP | Graphics.HCENTER );
				currentY = cupY + 2 * Game.font.getHeight () + cupImage.getHeight ();

				y = currentY;
				TextRenderer.drawText ( Game.Texts.get ( Language.current, "TID_MISSION_COMPLETED" ),	w, y - 17 - 4, Graphics.TOP | Graphics.HCENTER, 0 );
			}
			else
			{
				int y = Game.height / 2;
				TextRenderer.drawText ( Game.Texts.get ( Language.current, "TID_MISSION_FAILED" ),	w, y - 17 - 4, Graphics.TOP | Graphics.HCENTER, 0 );
			}
		}
		else if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			// In multiplayer the cup is placed at that same lowest position, and the winner text
			// is drawn below it.
			int cupY = Game.height/2 - 2*cupImage.getHeight()/3;
			Painter.drawImage ( cupImage, Game.width / 2, cupY,
					Graphics.TOP | Graphics.HCENTER );
			currentY = cupY + 2 * Game.font.getHeight () + cupImage.getHeight ();

			int y = currentY;
			// The team key is built from the strongest team plus one, so team 0 reads
			// "TID_TEAM_1_WON".
			TextRenderer.drawText ( Game.Texts.get ( Language.current, "TID_TEAM_" + (GameController.findStrongestTeam ()+1) + "_WON" ), w, y
					- 17 - 4, Graphics.TOP | Graphics.HCENTER, 0 );
		}
	}
	public final boolean onBack()
	{
		// Multiplayer results ignore back. A completed career mission returns to the challenge
		// list, and any other case restarts through the loading screen.
		if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			return false;
		}
		else
		{
			if ( GameController.gameMode == 0 )
			{
				if ( missionCompleted )
				{
					// Return to mission selection screen
					Game.state = 3;
					Navigator.show(new ChallengeScreen());
				}
				else
				{
					Game.state = 3;
					Navigator.show(new LoadingScreen());
				}
			}
			else
			{
				Game.state = 3;
				Navigator.show(new LoadingScreen());
			}

			return true;
		}
	}
	public final boolean onConfirm()
	{
	    // Restart game
		if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			Game.state = 3;
			Navigator.show(new MainMenuScreen());
			return true;
		}
		else
		{
			// Both game modes lead to the main menu.
			Game.state = 3;
			Navigator.show(new MainMenuScreen());
			return true;
		}
	}
	public final boolean onAction()
	{
		// Multiplayer treats the action key as confirm; other modes treat it as back.
		if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			return onConfirm ();
		}
		else
		{
			return onBack ();
		}
	}
	// --- private:
	private Sprite cupImage;
	private Sprite cashIcon;
	private int displayedCash;
	private int rewardAmount;
	/**
	 * Set only in game mode 0, so the mission texts in paint depend on it only there.
	 */
	private boolean missionCompleted = false;
}
