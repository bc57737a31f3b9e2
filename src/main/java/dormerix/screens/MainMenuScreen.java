/*
 * Builds the six menu items from the current language's texts, with only an OK soft key, so the
 * right soft key does nothing here. Confirming opens the screen that matches the selected index.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.gameplay.GameController;
import dormerix.system.Application;
import dormerix.system.Language;
import dormerix.system.MainApplication;
import dormerix.system.MenuImages;
import dormerix.system.OptionsScreen;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;

// The main menu: Career, Multiplayer, Options, Help, Credits, Exit.
public final class MainMenuScreen extends MenuScreen {
    public MainMenuScreen() {
        addItem(Game.texts.get(Language.current, "TID_CAREER"));
        addItem(Game.texts.get(Language.current, "TID_MULTIPLAYER"));
        addItem(Game.texts.get(Language.current, "TID_OPTIONS"));
        addItem(Game.texts.get(Language.current, "TID_HELP"));
        addItem(Game.texts.get(Language.current, "TID_CREDITS"));
        addItem(Game.texts.get(Language.current, "TID_EXIT"));
        buildList();
        setSoftKeys(MenuImages.okNormal, MenuImages.okSelected, null, null);
        setHeader(new HeaderBar(Game.texts.get(Language.current, "ID_MAIN_MENU")));
    }

    public boolean onConfirm() {
        switch (selectedIndex) {
            case 0:
                // Career sets gameMode to 0 before its first screen; Multiplayer leaves gameMode
                // as it was.
                GameController.gameMode = 0;
                Navigator.show(new ChallengeScreen());
                break;
            case 1:
                Navigator.show(new TeamCountScreen());
                break;
            case 2:
                Navigator.show(new OptionsScreen());
                break;
            case 3:
                // A portrait screen gets the help screen with turned text.
                Navigator.show(Game.screenWidth < Game.screenHeight ? (Navigator) new RotatedHelpScreen() : new HelpScreen());
                break;
            case 4:
                Navigator.show(new CreditsScreen());
                break;
            // Any other index, Exit among them, ends the application through the current
            // MainApplication.
            default:
                ((MainApplication) Application.current).exit();
        }
        // Always true, so the left soft key is consumed whatever the index.
        return true;
    }
}
