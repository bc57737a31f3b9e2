/*
 * Shows the localized credits text over the rotated menu background. The constructor puts the text
 * into a BriefingOverlay and sets a single back soft key. paint draws the background and then the
 * overlay. Confirming opens the main menu.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.ui.BriefingOverlay;
import dormerix.ui.Navigator;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.system.Language;

public final class CreditsScreen extends BaseScreen {

  private BriefingOverlay creditsText;
  private Sprite background;

  public CreditsScreen() {
    Game.Texts.get(Language.current, "TID_HEADER_CREDITS");
    onLayout();
    useMenuBackground=false;
    String text= Game.Texts.get(Language.current, "TID_CREDITS_TEXT_JAVA_128");
    // The overlay leaves a band of one fifteenth of the screen height at the top and at the
    // bottom. For example, a screen height of 320 gives a band of 21, so the overlay starts at y
    // 21 and is 320-42=278 tall.
    creditsText=new BriefingOverlay(false,0,Game.screenHeight/15,Game.screenWidth,Game.screenHeight-2*Game.screenHeight/15);
    creditsText.setText(text);
    Sprite backImage = ImageLoader.load("/sb_back_rot90.png");
    Sprite backSelected = ImageLoader.load("/sb_back_s_rot90.png");
    background = ImageLoader.load("/menu_bg_rot90.png");
    setSoftKeys(backImage, backSelected, null, null);
  }

  public void onEnter() {
    super.onEnter();
  }

  public boolean onConfirm() {
    Navigator.push(new MainMenuScreen());
    return true;
  }

  public boolean onBack() {
    return false;
  }

  public void paint() {
    // The background is skipped if ImageLoader returned null, so only the text is drawn.
    if (background != null) {
      Painter.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    creditsText.render();
  }
}
