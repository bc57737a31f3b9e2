/*
 * Quit confirmation for the rotated layout, drawn as a text overlay on the rotated menu background
 * with OK and cancel soft keys. Confirming leaves the running game for the menu. Going back
 * reopens RotatedPauseMenu.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.ui.BriefingOverlay;
import dormerix.ui.Navigator;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.gameplay.GameController;
import dormerix.system.Language;

public final class QuitConfirmScreen extends BaseScreen {

  private BriefingOverlay list;
  private Sprite background;

  public QuitConfirmScreen() {
    Game.Texts.get(Language.current, "TID_HEADER_CREDITS");
    onLayout();
    useMenuBackground=false;
    background = ImageLoader.load("/menu_bg_rot90.png");
    // Same overlay geometry as the credits screen: one fifteenth of the height is left free above
    // and below.
    list=new BriefingOverlay(false,0,Game.screenHeight/15,Game.screenWidth,Game.screenHeight-2*Game.screenHeight/15);
    list.setText(Game.Texts.get(Language.current, "TID_SURE_QUIT"));
    setSoftKeys(ImageLoader.load("/sb_ok_rot90.png"), ImageLoader.load("/sb_ok_s_rot90.png"), ImageLoader.load("/sb_cancel_rot90.png"), ImageLoader.load("/sb_cancel_s_rot90.png"));
  }

  public void onEnter() {
    super.onEnter();
  }

  public boolean onConfirm() {
    // Besides doing what QuitDialog.onConfirm does, this also marks GameController as paused and
    // not running. It does so after Game.stopGame and before the menu is shown.
    Navigator.push(null);
    Game.state=3;
    Game.stopGame();
    GameController.paused=true;
    GameController.running=false;
    Game.showMenu();
    return true;
  }

  public boolean onBack() {
    Navigator.push(new RotatedPauseMenu());
    return true;
  }

  public void paint() {
    if (background != null) {
      Painter.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    list.render();
  }
}
