/*
 * Lists eight languages in a menu. Confirming a row uses its position as the language id, reloads
 * the text table when needed, and then opens the main menu.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextTable;
import dormerix.graphics.Sprite;
import dormerix.system.Language;
import dormerix.system.MenuImages;
import dormerix.ui.Navigator;

public final class LanguageScreen extends MenuScreen 
{
	public LanguageScreen ()
	{
		selectionVisible = true;
		showBackButton = false;
		
		// The order of these items fixes the language ids, because onConfirm passes selectedIndex
		// straight to setLanguage: English is 0 and Turkish is 7.
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_ENGLISH" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_GERMAN" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_FRENCH" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_ITALIAN" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_SPANISH" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_PORTUGUESE" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_BRASIL" ));
		addItem(Game.Texts.get( Language.current, "TID_LANGUAGE_TURKISH" ));

		buildList ();

		// Create the buttons
		Sprite play_n = MenuImages.okNormal;
		Sprite play_s = MenuImages.okSelected;
		setSoftKeys ( play_n, play_s, null, null );
	}

	public final void onLayout ()
	{
		// The list area is one row high and ends 6 pixels above the bottom; with height 320 and
		// rowHeight 20 it starts at y = 294.
		int y = Game.height - 6 - rowHeight;
		areaX = 0;
		areaY = y;
		areaWidth = Game.width;
		areaHeight = rowHeight;
	}
	

	public final void setLanguage ( int langId )
	{
		// For id 0 the current table is kept; any other id loads the table for that id from
		// "/gameTexts.EEE". Either way, texts are refreshed and the main menu opens.
		if ( langId != 0 )
		{
			Game.Texts = TextTable.load("/gameTexts.EEE",langId);
		}
		Language.current = langId;
		Game.refreshTexts();
		Navigator.show(new MainMenuScreen());
	}

	public final boolean onBack ()
	{
		// No back option
		return false;
	}

	public final boolean onConfirm ()
	{
		int langToSet = selectedIndex;
		setLanguage(langToSet);
		return true;
	}
}
