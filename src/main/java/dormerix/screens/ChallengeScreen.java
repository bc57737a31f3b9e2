/*
 * Shows ten challenges one at a time, each with a star image, an "n/10" counter, a localized
 * briefing and the player's cash read from CareerData.level. The constructor picks the starting
 * challenge from the CareerData statuses. It then adds left and right arrow buttons and a garage
 * button, whose ids LEFT, RIGHT and GARAGE are also the key codes that handleKey acts on when a
 * key is released. Every change of challengeIndex goes through refreshDescription, which reloads
 * the star, the text and the soft keys. onConfirm starts a level only when the shown challenge's
 * status is above 0.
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
import dormerix.ui.BriefingPanel;
import dormerix.ui.Button;
import dormerix.ui.Navigator;
import dormerix.ui.StatButton;

public final class ChallengeScreen extends BaseScreen
{
	// --- public:
	public ChallengeScreen()
	{
		this.challengeIndex = 0;
		this.starImage = null;
		this.cashIcon = null;
		
		// Load the cash icon
		cashIcon = ImageLoader.load ( "/ico_cash.png" );

		useMenuBackground = true;

		// Find the first level that should be played
		challengeIndex = 0;
		// Walks forward while statuses are above 0 and, at the first one that is 0 or below, steps
		// back one and stops. This lands on the last challenge before the first blocked one: with
		// statuses 2,2,1,0 the index stops at 3 and is stepped back to 2.
		while ( challengeIndex < 10 )
		{
			if ( CareerData.getStatus ( challengeIndex ) > 0 )
			{
				// set index to the one unlocked one
			}
			else
			{
				challengeIndex--;
				break;
			}

			challengeIndex++;
		}
		// Reached only when all ten statuses are above 0, leaving the index at 10; the status of
		// challenge 9 then picks 0 (status 2) or 9 (status 1).
		if ( challengeIndex >= 10 )
		{
			// check last challenge status
			if ( CareerData.getStatus ( 9 ) == 2 )
			{
				challengeIndex = 0;
			}
			else if ( CareerData.getStatus ( 9 ) == 1 )
			{
				challengeIndex = 9;
			}
		}
		// Catches -1, which happens when challenge 0 already has status 0 or below. It also
		// catches 10, which remains when challenge 9 has a status other than 1 or 2.
		if ( ( challengeIndex < 0 ) || ( challengeIndex >= 10 ) )
		{
			challengeIndex = 0;
		}

		// Must run after challengeIndex is settled, because the star, the text and the soft keys
		// are all chosen from it; the first call also creates the briefing panel.
		refreshDescription ();

		// Centres the arrow on 90% of the screen width; with width 240 and a 20-pixel arrow this
		// gives 216 - 10 = 206.
		int nextX = 9 * Game.width / 10 - MenuImages.arrowRightNormal.getWidth () / 2;
		// Both arrows sit two font lines plus 8 pixels above the star's centre at height/3,
		// roughly level with the counter drawn in paint.
		int nextY = Game.height / 3 - MenuImages.arrowRightNormal.getHeight () / 2 - 2
				* Game.font.getHeight () - 8;
		StatButton arrow_r = new StatButton ( nextX, nextY, MenuImages.arrowRightNormal,
				MenuImages.arrowRightSelected, RIGHT );
		arrow_r.setListener ( this );
		arrow_r.setDirection ( 1.f );
		addButton ( arrow_r );
		nextX = Game.width / 10 - MenuImages.arrowLeftNormal.getWidth () / 2;
		StatButton arrow_l = new StatButton ( nextX, nextY, MenuImages.arrowLeftNormal,
				MenuImages.arrowLeftSelected, LEFT );
		arrow_l.setListener ( this );
		arrow_l.setDirection ( -1.f );
		addButton ( arrow_l );

		Sprite garage = ImageLoader.load( "/sb_garage.png" );
		Sprite garage_s = ImageLoader.load( "/sb_garage_s.png" );
		// The garage button is centred horizontally and touches the bottom edge.
		nextX = Game.width/2 - garage.getWidth()/2;
		nextY = Game.height - garage.getHeight();
		Button garageButton = new Button ( nextX, nextY, garage, garage_s, garage, GARAGE );
		garageButton.setListener ( this );
		addButton ( garageButton );
	}
	public final void resetScroll()
	{
		// Relies on areaHeight being set by the base screen; the scroll range is reset to one
		// visible area.
		scrollOffset = 0;
		scrollRange = areaHeight;
	}
	private void refreshDescription ()
	{
		// The panel is created only once and then reused; it starts one font line below mid-screen
		// and is three lines tall.
		if ( description == null )
		{
			description = new BriefingPanel(true,0,Game.height/2 + Game.font.getHeight(),Game.width,3*Game.font.getHeight());
		}

		// A status above 1 shows the full star and a status of 1 the enable star. Any other status
		// shows the empty star and drops the confirm soft key, which matches onConfirm refusing
		// that case.
		if ( CareerData.getStatus ( challengeIndex ) > 1 )
		{
			starImage = ImageLoader.load ( "/menu_star_full.png" );

			// The text key is built from the index, so index 4 reads "TID_CHALLENGE_DESC_4".
			String description_str = "TID_CHALLENGE_DESC_"
					+ String.valueOf ( challengeIndex );
			description_str = Game.Texts.get ( Language.current, description_str );
			description.setText ( description_str );
			
			Sprite play_n = MenuImages.okNormal;
			Sprite play_s = MenuImages.okSelected;
			Sprite r_n = MenuImages.backNormal;
			Sprite r_s = MenuImages.backSelected;
			setSoftKeys ( play_n, play_s, r_n, r_s );
		}
		else if ( CareerData.getStatus ( challengeIndex ) == 1 )
		{
			starImage = ImageLoader.load ( "/menu_star_enable.png" );

			String description_str = "TID_CHALLENGE_DESC_"
					+ String.valueOf ( challengeIndex );
			description_str = Game.Texts.get ( Language.current, description_str );
			description.setText ( description_str );

			Sprite play_n = MenuImages.okNormal;
			Sprite play_s = MenuImages.okSelected;
			Sprite r_n = MenuImages.backNormal;
			Sprite r_s = MenuImages.backSelected;
			setSoftKeys ( play_n, play_s, r_n, r_s );
		}
		else
		{
			starImage = ImageLoader.load ( "/menu_star_empty.png" );

			String description_str = "TID_CHALLENGE_DESC_"
					+ String.valueOf ( challengeIndex );
			description_str = Game.Texts.get ( Language.current, description_str );
			description.setText ( description_str );

			Sprite r_n = MenuImages.backNormal;
			Sprite r_s = MenuImages.backSelected;
			setSoftKeys ( null, null, r_n, r_s );
		}
	}
	public final void update ( int time )
	{
		super.update ( time );
	}
	public final void paint ()
	{
        Painter.drawImage( cashIcon, 0, 0, Graphics.LEFT | Graphics.TOP);
		// Cash text starts at 110% of the icon width and is vertically centred on the icon.
		String display = Game.font.prepareText(String.valueOf(CareerData.level));
        TextRenderer.drawText(display,11*cashIcon.getWidth()/10,cashIcon.getHeight()/2,Graphics.VCENTER | Graphics.LEFT,0);
		
		
		Painter.drawImage( starImage, Game.width/2, Game.height/3, Graphics.VCENTER | Graphics.HCENTER);
		
		// The counter shows the index plus one, so index 0 appears as "1/10".
		int y = Game.height/3 - 2*Game.font.getHeight() - 6;
		String point_text = Game.font.prepareText(String.valueOf(challengeIndex+1) + "/10");
		TextRenderer.drawText ( point_text, Game.width/2, y, Graphics.VCENTER | Graphics.HCENTER, 0 );
		description.draw ();
	}
	public final boolean onBack()
	{
	    // Return to menu
		Navigator.show(new MainMenuScreen());
		return true;
	}
	public final boolean onConfirm()
	{
	    // The level index is stored in GameController before the loading screen is shown. The
	    // loader is the landscape one when the screen is wider than it is tall, and the rotated
	    // one otherwise.
	    if ( CareerData.getStatus ( challengeIndex ) > 0 )
        {
            // Start
            GameController.levelIndex = challengeIndex;
            if ( Game.width > Game.height )
            {
                Navigator.show(new LoadingScreen());
            }
            else
            {
            	Navigator.show(new RotatedLoadingScreen());
            }
            return true;
        }
	    return false;
	}
	public final boolean selectNext()
	{
		// Wraps from 9 back to 0; selectPrevious mirrors this from 0 to 9.
		++challengeIndex;
		if ( challengeIndex >= 10 )
		{
			challengeIndex = 0;
		}

		refreshDescription();
		return true;
	}
	public final boolean selectPrevious()
	{
		--challengeIndex;
		if ( challengeIndex < 0 )
		{
			challengeIndex = 9;
		}

		refreshDescription();
		return true;
	}
	public final boolean pressLeft ()
	{
        Button btn = findButton ( LEFT );
        if ( btn != null )
        {
            btn.setPressed ( true );
            return true;
        }
        
        return false;
	}
	public final boolean pressRight ()
	{
        Button btn = findButton ( RIGHT );
        if ( btn != null )
        {
            btn.setPressed ( true );
            return true;
        }
        
        return false;
	}
	public final boolean handleKey ( int keyCode, boolean pressed )
	{
		if ( super.handleKey ( keyCode, pressed ) )
		{
			return true;
		}

		// Acts only on key release, after the base class has had its chance to handle the key.
		if ( false == pressed )
		{
			resetKeyState();
			switch(keyCode)
			{
			case LEFT:
				selectPrevious();
				return true;
			case RIGHT:
				selectNext();
				return true;
			case GARAGE:
				onAction();
				return true;
			}
		}

		return false;
	}
	public final boolean onAction()
	{
		Navigator.show(new GarageScreen2());
		return true;
	}
	// Shows the garage button as pressed
	public final boolean refreshGarageButton ()
	{
		// Marks the garage button as pressed when it exists and returns true either way.
		if ( findButton(GARAGE) != null )
		{
			findButton(GARAGE).setPressed(true);
		}
		return true;
	}
	// --- private:
	private BriefingPanel description;
	/**
	 * Stays in 0..9 once the constructor finishes, because both select methods wrap.
	 */
	private int challengeIndex = 0;
	
	private Sprite starImage = null;
	private Sprite cashIcon = null;
	/**
	 * Serve both as button ids in the constructor and as key codes matched in handleKey.
	 */
	private static final int LEFT = 100;
	private static final int RIGHT = 101;
	private static final int GARAGE = 110;

}
