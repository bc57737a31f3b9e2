/*
 * One setup screen per team, reached in index order. It offers four items: next, player or CPU,
 * tank count, and tank editing. GameController.teamPlayer and teamSize are read and changed here
 * for the team. After each change refreshItems rebuilds the item texts. Next moves to the
 * following team or, after the last one, to map selection; back steps to the previous team or to
 * the team count screen.
 */
package dormerix.screens;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;
import dormerix.gameplay.GameController;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class TeamScreen extends MenuScreen {

  private int firstAction;
  private int secondAction;
  private int thirdAction;
  private int fourthAction;
  private int teamIndex;

  public TeamScreen(int teamIdx) {
    firstAction = 0;
    secondAction = 1;
    thirdAction = 2;
    fourthAction = 3;
    teamIndex = teamIdx;
    refreshItems();
    addMenuItems();

    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected, MenuImages.softCancel, MenuImages.softCancelSelected);

    setHeader(new HeaderBar(Game.Texts.get(Language.current, "ID_MAIN_MENU")));
  }

  public void paintContent() {
    super.paintContent();
    // The title is the localized team word followed by a space and the 1-based team number
    // formatted by the font.
    TextRenderer.draw(new StringBuffer().append(Game.Texts.get(Language.current, "TID_TEAM")).append(Game.font.format(new StringBuffer(" ").append(teamIndex + 1).toString())).toString(), Game.screenWidth / 2, Game.screenHeight / 4 + Game.font.height(), 3, 0);
  }

  private void refreshItems() {
    clearItems();
    addItem(Game.Texts.get(Language.current, "TID_NEXT"));
    // the last team is made a player team when no earlier team is one
    if (teamIndex == GameController.teamCount - 1) {
      // For example, with three teams and teamPlayer[0] and [1] both 0, team 2 is set to 1.
      // Switching that last team to CPU is then undone by the refreshItems call that follows the
      // toggle.
      if (GameController.teamCount == 2) {
        if (GameController.teamPlayer[0] == 0) {
          GameController.teamPlayer[teamIndex] = 1;
        }
      } else if (GameController.teamCount == 3 && GameController.teamPlayer[0] == 0 && GameController.teamPlayer[1] == 0) {
        GameController.teamPlayer[teamIndex] = 1;
      }
    }
    if (GameController.teamPlayer[teamIndex] > 0) {
      addItem(Game.Texts.get(Language.current, "TID_PLAYER"));
    } else {
      addItem(Game.Texts.get(Language.current, "TID_CPU"));
    }
    if (GameController.teamSize[teamIndex] == 1) {
      addItem(Game.Texts.get(Language.current, "TID_NR_OF_TANKS_1"));
    } else if (GameController.teamSize[teamIndex] == 2) {
      addItem(Game.Texts.get(Language.current, "TID_NR_OF_TANKS_2"));
    }
    if (GameController.teamSize[teamIndex] == 3) {
      addItem(Game.Texts.get(Language.current, "TID_NR_OF_TANKS_3"));
    }
    addItem(Game.Texts.get(Language.current, "TID_EDIT_TANK"));
  }

  public void onCommand(int cmd) {
    // cmd is selectedIndex, which matches the order items are added in refreshItems.
    if (cmd == 0) {
      // With three teams, next goes from team 0 to 1, from 1 to 2, and from team 2 to
      // MapSelectScreen.
      if (teamIndex < GameController.teamCount - 1) {
        Navigator.push(new TeamScreen(teamIndex + 1));
      } else {
        Navigator.push(new MapSelectScreen());
      }
    } else if (cmd == secondAction) {
      // Flips 0 and 1.
      GameController.teamPlayer[teamIndex] = 1 - GameController.teamPlayer[teamIndex];
      refreshItems();
    } else if (cmd == thirdAction) {
      // Cycles the tank count 1, 2, 3, then back to 1.
      GameController.teamSize[teamIndex]++;
      if (GameController.teamSize[teamIndex] > 3) {
        GameController.teamSize[teamIndex] = 1;
      }
      refreshItems();
    } else if (cmd == fourthAction) {
      Navigator.push(new GarageScreen(teamIndex));
    }
  }

  public boolean onConfirm() {
    onCommand(selectedIndex);
    return true;
  }

  public boolean onBack() {
    // Covers team indices 0 to 2, the range produced by the two- and three-team choices.
    if (teamIndex == 0) {
      Navigator.push(new TeamCountScreen());
    } else if (teamIndex == 1) {
      Navigator.push(new TeamScreen(0));
    } else if (teamIndex == 2) {
      Navigator.push(new TeamScreen(1));
    }
    return true;
  }
}
