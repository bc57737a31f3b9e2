/*
 * A confirmation dialog for quitting a game, sized to the header height and spanning the screen
 * width minus a margin on each side. Confirming stops the game and shows the menu. Back returns to
 * PauseMenu.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;
import dormerix.system.Language;
import dormerix.system.Layout;
import dormerix.system.MenuImages;

public final class QuitDialog extends DialogScreen {

  public QuitDialog() {
    super(Layout.margin,0,Game.screenWidth-2*Layout.margin,Layout.headerHeight,false);
    onLayout();
    setHeader(new HeaderBar(Game.Texts.get(Language.current, "ABORT_GAME_HEADER")));
    addItem(Game.Texts.get(Language.current, "TID_SURE_QUIT"));
    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected,MenuImages.softBack,MenuImages.softBackSelected);
  }

  public boolean onBack() {
    Navigator.push(new PauseMenu());
    return true;
  }

  public boolean onConfirm() {
    // Unlike QuitConfirmScreen, this does not touch the GameController flags.
    Navigator.push(null);
    Game.state=3;
    Game.stopGame();
    Game.showMenu();
    return true;
  }

}
