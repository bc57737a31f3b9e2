/*
 * Shows mission or multiplayer results laid out for a screen turned 90 degrees, where text runs
 * along the y axis and x counts down from the right edge. It applies the same reward from
 * MissionResultScreen.rewardTable and the same progress updates and save. The cash counter
 * animates the same way, and it uses rotated soft-key sprites and the rotated loading screen for
 * replays.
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

public final class RotatedMissionResultScreen extends BaseScreen
{
	// --- public:
	public RotatedMissionResultScreen()
	{
		// Create the background image
		ImageLoader.clearCache ();
		// The rotated background is loaded after the cache is cleared, and the rotated cash icon
		// is loaded with it.
		MenuImages.background = ImageLoader.load( "/menu_bg_rot90.png" );
		cupImage = ImageLoader.load("/GoldCup.png");
		cashIcon = ImageLoader.load("/ico_cash_rot90.png");
		// Read before the reward is added, so the animated counter starts from the old cash.
		displayedCash = CareerData.level;
		
		useMenuBackground = true;

		// Create the buttons
		if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			Sprite ok_n = ImageLoader.load ( "/sb_ok_rot90.png" );
			Sprite ok_s = ImageLoader.load ( "/sb_ok_s_rot90.png" );

			setSoftKeys ( ok_n, ok_s, null, null );
		}
		else if ( GameController.gameMode == 0 )
		{
			missionCompleted = GameController.missionComplete;
			if ( missionCompleted )
			{
				// Uses the shared reward table, so both result screens pay the same amount for a
				// level.
				CareerData.level += MissionResultScreen.rewardTable[GameController.levelIndex];
				rewardAmount = MissionResultScreen.rewardTable[GameController.levelIndex];
				
				CareerData.markCompleted ( GameController.levelIndex );
				// Unlocks the following level and saves straight after marking this one completed.
				CareerData.markUnlocked ( GameController.levelIndex + 1 );
				CareerData.save();

				Sprite ok_n = ImageLoader.load ( "/sb_ok_rot90.png" );
				Sprite ok_s = ImageLoader.load ( "/sb_ok_s_rot90.png" );
				Sprite r_n = ImageLoader.load ( "/sb_next_rot90.png" );
				Sprite r_s = ImageLoader.load ( "/sb_next_s_rot90.png" );
				setSoftKeys ( ok_n, ok_s, r_n, r_s );
			}
			else
			{
				Sprite ok_n = ImageLoader.load ( "/sb_ok_rot90.png" );
				Sprite ok_s = ImageLoader.load ( "/sb_ok_s_rot90.png" );
				Sprite r_n = ImageLoader.load ( "/sb_replay_rot90.png" );
				Sprite r_s = ImageLoader.load ( "/sb_replay_s_rot90.png" );
				setSoftKeys ( ok_n, ok_s, r_n, r_s );
			}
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
			// Counts up by the reward's share of 3000 time units per tick, rounded up and clamped;
			// with a reward of 600 and time 50 this adds 10.
			displayedCash += (rewardAmount * time + 2999) / 3000;
			if ( displayedCash > CareerData.level)
			{
				displayedCash = CareerData.level;
			}
		}
	}
	
	public final void paint ()
	{
		// Half the screen height is the centre along the rotated text line and serves as the y for
		// the centred texts.
		int w = Game.height / 2;

		int currentY = 0;

		if ( GameController.gameMode == 0 )
		{
			// The icon sits in the top-right corner; its cash text is centred half an icon height
			// in from the right edge and starts at 110% of the icon width down the screen.
			Painter.drawImage( cashIcon, Game.width, 0, Graphics.RIGHT | Graphics.TOP);
			String display = Game.font.prepareText(String.valueOf(displayedCash));
			TextRenderer.drawTextRotated(display,Game.width - cashIcon.getHeight()/2,11*cashIcon.getWidth()/10,Graphics.VCENTER | Graphics.LEFT,0);
			
			if ( missionCompleted )
			{
				// The first text line sits half a font height plus 17 pixels in from the right
				// edge.
				int x = Game.width-Game.font.getHeight()/2;
				x -= 17;
				TextRenderer.drawTextRotated ( Game.Texts.get ( Language.current, "TID_CONGRATULATIONS" ),	x, w, Graphics.BOTTOM | Graphics.HCENTER, 0 );

				int cupX = x - 2 * Game.font.getHeight ();
				// Mirrors the unrotated clamp: the cup's right edge is kept no further right than
				// width/2 plus two thirds of the cup width. With width 240 and a 60-pixel cup that
				// limit is 160.
				if ( cupX > (Game.width/2 + 2*cupImage.getWidth()/3) )
				{
					cupX = (Game.width/2 + 2*cupImage.getWidth()/3);
				}
				Painter.drawImage ( cupImage, cupX, Game.height/2, Graphics.RIGHT | Graphics.VCENTER );
				// The next text is placed two font lines plus one cup width to the left of the
				// cup.
				x = cupX - ( 2 * Game.font.getHeight () + cupImage.getWidth() );

				TextRenderer.drawTextRotated ( Game.Texts.get ( Language.current, "TID_MISSION_COMPLETED" ),	x + 7, w, Graphics.BOTTOM | Graphics.HCENTER, 0 );
			}
			else
			{
				int y = Game.height / 2;
				TextRenderer.drawTextRotated ( Game.Texts.get ( Language.current, "TID_MISSION_FAILED" ),	Game.width/2,y + 7, Graphics.VCENTER | Graphics.HCENTER, 0 );
			}
		}
		else if ( GameController.gameMode == GameController.modeMultiplayer )
		{
			// In multiplayer the cup is always put at the clamped position, with the winner text
			// left of it.
			int cupX = Game.width/2 + 2*cupImage.getWidth()/3;
			Painter.drawImage ( cupImage, cupX, Game.height/2, Graphics.RIGHT | Graphics.VCENTER );

			int x = cupX - ( 2 * Game.font.getHeight () + cupImage.getHeight () );
			TextRenderer.drawTextRotated ( Game.Texts.get ( Language.current, "TID_TEAM_" + (GameController.findStrongestTeam ()+1) + "_WON" ), x, w, Graphics.RIGHT | Graphics.HCENTER, 0 );
		}
	}
	public final boolean onBack()
	{
		// Back is ignored in multiplayer. A completed mission returns to the challenge list, and
		// other cases restart through the rotated loading screen.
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
					Navigator.show(new RotatedLoadingScreen());
				}
			}
			else
			{
				Game.state = 3;
				Navigator.show(new RotatedLoadingScreen());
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
			// Both game modes go to the main menu.
			Game.state = 3;
			Navigator.show(new MainMenuScreen());
			return true;
		}
	}
	public final boolean onAction()
	{
		// The action key acts as confirm in multiplayer and as back otherwise.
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
	private boolean missionCompleted = false;
}
