/*
 * Menu for choosing two or three teams. Either choice sets multiplayer mode and
 * GameController.teamCount, then opens TeamScreen for team 0 to begin the per-team setup. Back
 * returns to the main menu.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;
import dormerix.graphics.ImageLoader;
import dormerix.gameplay.GameController;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class TeamCountScreen extends MenuScreen {

  private int firstAction;
  private int secondAction;

  public TeamCountScreen() {
    firstAction = 0;
    secondAction = 1;
    ImageLoader.init();
    titleVisible = true;
    cyclic = false;
    fullScreen = false;

    // Sets the shared MenuImages.background before the menu items are built.
    MenuImages.background = ImageLoader.load("/menu_bg.png");

    addItem(Game.Texts.get(Language.current, "TID_TEAMS_2"));
    addItem(Game.Texts.get(Language.current, "TID_TEAMS_3"));
    addMenuItems();

    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected, MenuImages.softCancel, MenuImages.softCancelSelected);

    setHeader(new HeaderBar(Game.Texts.get(Language.current, "ID_MAIN_MENU")));
  }

  public void onEnter() {
    super.onEnter();
  }

  public void paintContent() {
    super.paintContent();
    // The prompt is drawn at half the screen width, one font line below a quarter of the screen
    // height.
    TextRenderer.draw(Game.Texts.get(Language.current, "TID_SELECT_NR_OF_TEAMS"), Game.screenWidth / 2, Game.screenHeight / 4 + Game.font.height(), 3, 0);
  }

  public void onCommand(int cmd) {
    // cmd is the selected item index passed from onConfirm, so 0 is the two-team item and 1 is the
    // three-team item, in the order added.
    if (cmd == 0) {
      GameController.gameMode = GameController.modeMultiplayer;
      GameController.teamCount = 2;
      Navigator.push(new TeamScreen(0));
    } else if (cmd == secondAction) {
      GameController.gameMode = GameController.modeMultiplayer;
      GameController.teamCount = 3;
      Navigator.push(new TeamScreen(0));
    }
  }

  public boolean onConfirm() {
    onCommand(selectedIndex);
    return true;
  }

  public boolean onBack() {
    Navigator.push(new MainMenuScreen());
    return true;
  }
}
