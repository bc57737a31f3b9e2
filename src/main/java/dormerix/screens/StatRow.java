/*
 * Draws one stat row of GarageScreen: a tiled bar, seven level cells centred on the screen, and
 * the localized label at the left. The level is package-visible and is set directly by
 * GarageScreen.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.system.Language;

public final class StatRow {
  private String label;
  private int rowY;
  int level;
  private final GarageScreen garage;

  public StatRow(GarageScreen screen,String text,String min,String max,int y) {
    garage=screen;
    level=0;
    rowY=y;
    label=Game.Texts.get(Language.current,text);
    Game.Texts.get(Language.current,min);
    Game.Texts.get(Language.current,max);
    // Each row also switches off the owning screen's menu background.
    screen.useMenuBackground=false;
  }

  public void paintRow(boolean selected) {
    int idx=0;
    if(selected) {
      idx=1;
    }
    int w=garage.settingBars[idx].width();
    // Tiles run from 0 through screenWidth/w inclusive, so a partly visible last tile is also
    // drawn. For example, width 320 and tile width 48 draw 7 tiles covering 336 pixels.
    int divx=Game.screenWidth/w;
    for(int c=0;c<=divx;c++) {
      Painter.drawImage(garage.settingBars[idx], c*w, rowY, Graphics.TOP | Graphics.LEFT);
    }
    int fx=garage.rectangles[0].width();
    // Centres seven cells of width fx with 1-pixel gaps: the start is half the screen width minus
    // 3.5 cells and 3 gaps. The 11 added next matches the shift GarageScreen applies to its
    // buttons.
    divx=Game.screenWidth/2-fx/2-1-fx-1-fx-1-fx;
    int y1=rowY+2*(garage.settingBars[idx].height())/4;
    divx+=11;
    // seven level cells, filled up to the current level
    for(int c=0;c<7;c++) {
      // At level 3, cells 0 to 2 use rectangles[1] and cells 3 to 6 use rectangles[0].
      if(c<level) {
        Painter.drawImage(garage.rectangles[1], divx+c*(fx+1), y1, Graphics.VCENTER | Graphics.LEFT);
      } else {
        Painter.drawImage(garage.rectangles[0], divx+c*(fx+1), y1, Graphics.VCENTER | Graphics.LEFT);
      }
    }
    TextRenderer.draw(label,3,rowY+2*(garage.settingBars[idx].height())/4,Graphics.VCENTER | Graphics.LEFT,0);
  }
}
