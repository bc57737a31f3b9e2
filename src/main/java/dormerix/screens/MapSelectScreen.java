/*
 * Lets the player cycle through three maps with arrow buttons or LEFT/RIGHT key releases, showing
 * each map image with its localized name. Every change of mapIndex goes through refreshMap, which
 * loads the image and the text for that index. Confirming, either directly or through onAction,
 * stores the index as GameController.levelIndex. It then opens the landscape or rotated loading
 * screen depending on screen shape.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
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

public final class MapSelectScreen extends BaseScreen
{
	// --- public:
	public MapSelectScreen()
	{
		this.mapIndex = 0;
		this.mapImage = null;
		
		useMenuBackground = true;

		mapIndex = 0;
		// Runs before the buttons are built so that the map image, the name panel and the soft
		// keys exist for the first paint.
		refreshMap();

		int nextX = 9 * Game.width / 10 - MenuImages.arrowRightNormal.getWidth () / 2;
		// Arrows are vertically centred at height/2, the same point the map image is centred on.
		int nextY = Game.height / 2 - MenuImages.arrowRightNormal.getHeight()/2;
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

		Sprite play_n = MenuImages.backNormal;
		Sprite play_s = MenuImages.backSelected;
		setSoftKeys ( MenuImages.okNormal, MenuImages.okSelected, play_n, play_s );
	}
	public final void resetScroll()
	{
		scrollOffset = 0;
		scrollRange = areaHeight;
	}
	private void refreshMap ()
	{
		if ( mapDescription == null )
		{
			// The panel is made once, starting two font lines above height/6 and height/6 tall;
			// with height 360 and font 16 it starts at 60 - 32 = 28.
			mapDescription = new BriefingPanel(true,0,Game.height/6 - (Game.font.getHeight()<<1),Game.width,Game.height/6);
		}

		// The image path and text key both come from the index, so map 2 loads "/menu_map_2.png"
		// and "TID_MAP_NAME_2".
		mapImage = ImageLoader.load( "/menu_map_" + mapIndex + ".png" );
		String mapDesc_str = "TID_MAP_NAME_" + mapIndex;
		mapDesc_str = Game.Texts.get ( Language.current, mapDesc_str );
		mapDescription.setText ( mapDesc_str );

		Sprite r_n = MenuImages.backNormal;
		Sprite r_s = MenuImages.backSelected;
		// Soft keys are set again on each refresh: confirm is always offered, unlike on the
		// challenge screen.
		setSoftKeys ( MenuImages.okNormal, MenuImages.okSelected, r_n, r_s );
	}
	public final void update ( int time )
	{
		super.update ( time );
	}
	public final void paint ()
	{
		Painter.drawImage(mapImage,Game.width/2,Game.height/2,Graphics.HCENTER | Graphics.VCENTER);

		mapDescription.paint ();
	}
	public final boolean onBack()
	{
	    // Return to menu
		Navigator.show(new MainMenuScreen());
		return true;
	}
	public final boolean onConfirm()
	{
		// Start
		GameController.levelIndex = mapIndex;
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
	public final boolean selectNext()
	{
		++mapIndex;
		// Only indices 0 to 2 exist; stepping past 2 wraps to 0, and selectPrevious wraps from 0
		// to 2.
		if ( mapIndex >= 3 )
		{
			mapIndex = 0;
		}

		refreshMap();
		return true;
	}
	public final boolean selectPrevious()
	{
		--mapIndex;
		if ( mapIndex < 0 )
		{
			mapIndex = 2;
		}

		refreshMap();
		return true;
	}
	public final boolean onAction ()
	{
		// The action key starts the selected map just as confirm does.
		return onConfirm();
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

		// Only key releases move the selection; the base class gets the key first.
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
			}
		}

		return false;
	}
	// --- private:
	private BriefingPanel mapDescription;
	/**
	 * Stays in 0..2 because both select methods wrap.
	 */
	private int mapIndex = 0;
	private Sprite mapImage = null;
	private static final int LEFT = 100;
	private static final int RIGHT = 101;

}
