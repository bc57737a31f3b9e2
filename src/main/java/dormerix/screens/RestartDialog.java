/*
 * Asks, on a rotated layout, whether to restart the game. Confirm clears the current screen, sets
 * Game.state to 3 and opens the rotated loading screen. Back opens the rotated pause menu instead.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.system.Language;
import dormerix.ui.BriefingOverlay;
import dormerix.ui.Navigator;

public final class RestartDialog extends BaseScreen
{
	// --- public:
	public RestartDialog()
	{
		Game.Texts.get ( Language.current, "TID_HEADER_CREDITS" );
		resetScroll ();
		
		useMenuBackground = false;
	
		// The text overlay is inset by height/15 at the top and the bottom; with height 300 it
		// starts at y 20 and is 260 tall.
		dialogButtons = new BriefingOverlay(false,0,Game.height/15,Game.width,Game.height-2*Game.height/15);
		dialogButtons.setText(Game.Texts.get(Language.current,"TID_SURE_RESTART"));
				
		// Create the buttons
		Sprite okNormalSprite = ImageLoader.load ("/sb_ok_rot90.png");
		Sprite okSelectedSprite = ImageLoader.load ("/sb_ok_s_rot90.png");
		Sprite cancelNormalSprite = ImageLoader.load ("/sb_cancel_rot90.png");
		Sprite cancelSelectedSprite = ImageLoader.load ("/sb_cancel_s_rot90.png");

		backgroundImage = ImageLoader.load ( "/menu_bg_rot90.png" );

		// The rotated OK and cancel sprites go to the confirm and back soft keys, matching
		// onConfirm and onBack.
		setSoftKeys ( okNormalSprite, okSelectedSprite, cancelNormalSprite, cancelSelectedSprite );
	}
	public final void onUpdate ()
	{
		super.onUpdate();
	}
	public final boolean onConfirm() 
	{
		// The current screen is cleared before the state changes and the loading screen is shown.
		Navigator.show ( null );
		Game.state = 3;
		Navigator.show(new RotatedLoadingScreen());
		return true;
	}

	public final boolean onBack() 
	{
		// Switch back to game
		Navigator.show ( new RotatedPauseMenu() );
		return true;
	}

	public final void paint ()
	{
		// Paint background image
		if ( backgroundImage != null )
		{
			Painter.drawImage ( backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT );
		}

		// The overlay is drawn after the background so it sits on top.
		dialogButtons.paint();
	}
	// --- private:
	private BriefingOverlay dialogButtons;
	private Sprite backgroundImage;
}
