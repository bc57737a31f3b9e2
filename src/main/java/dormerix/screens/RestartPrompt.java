/*
 * The box spans the screen width less one margin on each side and is one header tall at the top.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.system.Language;
import dormerix.system.Layout;
import dormerix.system.MenuImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;

// Asks before the mission starts again: OK loads the level anew, back returns to the pause menu.
public final class RestartPrompt extends DialogScreen {

  public RestartPrompt() {
    super(Layout.margin,0,Game.screenWidth-2*Layout.margin,Layout.headerHeight,false);
    // The area is set here, before the header and the item are added.
    onLayout();
    setHeader(new HeaderBar(Game.Texts.get(Language.current, "TID_RESTART")));
    addItem(Game.Texts.get(Language.current, "TID_SURE_RESTART"));
    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected,MenuImages.softBack,MenuImages.softBackSelected);
  }

  public boolean onBack() {
    Navigator.push(new PauseMenu());
    return true;
  }

  public boolean onConfirm() {
    Navigator.push(null);
    // State 3 takes the game out of the in-game loop before the loading screen is pushed.
    Game.state=3;
    Navigator.push(new LoadingScreen());
    return true;
  }

}
