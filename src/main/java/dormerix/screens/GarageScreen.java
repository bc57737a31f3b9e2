/*
 * Lets the player spread points over four tank stats for one team. Each stat runs from 0 to 7, and
 * an increase is refused once the four together reach 12. The constructor reads the levels from
 * CareerData.records[garageIndex] and clamps them. It then builds buttons with fixed ids: 100 and
 * 101 move the selection, and 102 to 109 are a minus and plus pair for each row. handleKey turns
 * released ids into selection or level changes, and refreshSelection keeps only the selected row's
 * pair enabled. Confirm writes the levels back, while back leaves without writing. Both open
 * TeamScreen for the same team.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.app.Game;
import dormerix.ui.Button;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;
import dormerix.ui.StatButton;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;
import dormerix.gameplay.CareerData;
import dormerix.system.Language;
import dormerix.system.MenuImages;

public final class GarageScreen extends BaseScreen {

  /**
   * Row of CareerData.records being edited; it also names the team that TeamScreen reopens.
   */
  private int garageIndex = 0;
  /**
   * Index of the editable stat row, 0..3, wrapped by selectNext and selectPrevious.
   */
  private int selected = 0;
  private Sprite carImage = null;
  private StatRow[] stats = new StatRow[4];
  private int barY;
  private String[] statNames = { "TID_SHIELD", "TID_SPEED", "TID_RANGE", "TID_DAMAGE" };
  /**
   * Package-visible so StatRow can draw with these sprites. Index 0 is the plain look and index 1
   * the selected or filled look.
   */
  Sprite[] settingBars;
  Sprite[] rectangles;
  private Sprite leftArrow;
  private Sprite rightArrow;

  /**
   * Vertical pitch of one stat row: the bar height plus a third of it. For example, a bar height
   * of 24 gives 24+8=32.
   */
  private int itemWidth() {
    return settingBars[0].height()+settingBars[0].height()/3;
  }

  public void onLayout() {
  }

  /**
   * Sum of the four levels, which the 12-point cap is checked against.
   */
  private int totalStats() {
    int total = 0;
    for (int i = 0; i < 4; i++) {
      total += stats[i].level;
    }
    return total;
  }
  
  public GarageScreen(int teamIdx) {
    garageIndex = teamIdx;
    settingBars = new Sprite[2];
    settingBars[0] = ImageLoader.load("/car_settings_grey_vertical.png");
    settingBars[1] = ImageLoader.load("/car_settings_select_vertical.png");
    rectangles = new Sprite[2];
    rectangles[0] = ImageLoader.load("/car_settings_white_rectangle.png");
    rectangles[1] = ImageLoader.load("/car_settings_purple_rectangle.png");
    leftArrow = ImageLoader.load("/set_left_big.png");
    rightArrow = ImageLoader.load("/set_right_big.png");
    int y;
    ImageLoader.load("/ico_cash.png");
    carImage = ImageLoader.load("/car_1.png");
    if (carImage == null) {
      carImage = ImageLoader.load("/car_1.png");
    }
    // Places the four rows as one stack that ends just above the soft-key bar. For example, height
    // 320, soft key 20 and pitch 32 give 320-20-128=172.
    barY = Game.screenHeight-MenuImages.softOk.height()-itemWidth()*4;
    selected=0;
    
    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected, MenuImages.softCancel, MenuImages.softCancelSelected);
    setHeader(new HeaderBar(Game.Texts.get(Language.current, "ID_GARAGE_SCREEN_HEADER")));
    stats[0]=new StatRow(this,"TID_SHIELD","TID_SHIELD_MIN","TID_SHIELD_MAX",barY);
    stats[1]=new StatRow(this,"TID_SPEED","TID_SPEED_MIN","TID_SPEED_MAX",barY+itemWidth());
    stats[2]=new StatRow(this,"TID_RANGE","TID_RANGE_MIN","TID_RANGE_MAX",barY+2*itemWidth());
    stats[3]=new StatRow(this,"TID_DAMAGE","TID_DAMAGE_MIN","TID_DAMAGE_MAX",barY+3*itemWidth());
    carImage = ImageLoader.load("/tank.png");
    setSoftKeys(MenuImages.softOk, MenuImages.softOkSelected, MenuImages.softCancel, MenuImages.softCancelSelected);
    stats[0].level=CareerData.records[garageIndex][0];
    stats[1].level=CareerData.records[garageIndex][1];
    stats[2].level=CareerData.records[garageIndex][2];
    stats[3].level=CareerData.records[garageIndex][3];
    // Clamps stored values into 0..7, the seven cells StatRow can fill.
    for(int i=0;i<4;i++) {
      if(stats[i].level<0) {
        stats[i].level=0;
      } else
      if(stats[i].level>7) {
        stats[i].level=7;
      }
    }
    
    int divx=Game.screenWidth/2;
    StatButton arBtn;
    int x,y1;
    // The arrow with id 100 sits centred above the first row, and the one with id 101 sits below
    // the fourth. Both use the same 11-pixel right shift that StatRow adds to its cells.
    x=divx-MenuImages.arrowRight.width()/2;
    y1=barY-MenuImages.bottomBar.height();
    x+=11;
    arBtn=new StatButton(x,y1,MenuImages.arrowRight,MenuImages.arrowRight,100);
    arBtn.setListener(this);
    arBtn.setDirection(1.0F);
    addButton(arBtn);
    y=barY+itemWidth()*4;
    arBtn=new StatButton(x,y,MenuImages.arrowLeft,MenuImages.arrowLeft,101);
    arBtn.setListener(this);
    arBtn.setDirection(-1.0F);
    addButton(arBtn);

    // The minus column is centred eight cell widths left of the middle and the plus column eight
    // cell widths right of it. Each button is offset by half its own width.
    x=divx-8*rectangles[1].width();
    x=x-MenuImages.minusImage.width()/2;

    int x1=divx+8*rectangles[1].width();
    x1=x1-MenuImages.plusImage.width()/2;
    // Vertical middle of the first row (barY plus half a bar height), the same y that StatRow
    // centres its cells on, less half the button height.
    y= barY+2*(settingBars[0].height())/4;
    y=y-MenuImages.minusImage.height()/2;
    StatButton btn;
    x1+=11;
    x+=11;
    // one minus/plus pair per stat row, ids 102..109
    for(int i=0;i<4;i++) {
      // Row i gets minus id 102+2i and plus id 103+2i; for example, row 2 gets 106 and 107.
      btn=new StatButton(x,y,MenuImages.minusImage,MenuImages.minusImage,102+(i<<1));
      btn.setListener(this);
      btn.setDirection(-1.0F);
      addButton(btn);
      btn=new StatButton(x1,y,MenuImages.plusImage,MenuImages.plusImage,103+(i<<1));
      btn.setListener(this);
      btn.setDirection(1.0F);
      addButton(btn);
      y+=itemWidth();
    }

    refreshSelection();

  }

  /**
   * Must run only after the constructor has added all eight buttons 102..109, since findButton is
   * used on each of them without a null check.
   */
  private void refreshSelection() {
    for(int i=102;i<110;i++) {
      findButton(i).setEnabled(false);
      findButton(i).setPressed(false);
    }
    // only the selected row is editable; the four stats share 12 points
    findButton(102+2*selected).setEnabled(true);
    // Once the total is 12 the plus button stays disabled, but minus remains usable so points can
    // be freed.
    if(totalStats()<12) {
      findButton(103+2*selected).setEnabled(true);
    }
  }

  public void paint() {
    int divx,y,i,ofs;
    // The car is centred horizontally and vertically at barY/2+6, midway between the top and the
    // first row.
    divx=barY/2;
    ofs=6;
    divx+=ofs;
    Painter.drawImage(carImage, Game.screenWidth/2, divx, Graphics.VCENTER | Graphics.HCENTER);
    y=Game.screenHeight/15;
    // Unspent points appear as a centred strip of cells at one fifteenth of the height. For
    // example, a total of 9 leaves 3 cells; with cell width 6 the strip is 3*6+2=20 wide and
    // starts 10 left of centre. A total above 12 makes the count negative, and no cells are drawn.
    i=12-totalStats();
    ofs=rectangles[0].width();
    divx=Game.screenWidth/2-(i*ofs+(i-1))/2;
    for(int c=0;c<i;c++) {
      Painter.drawImage(rectangles[1], divx+c*(ofs+1), y, Graphics.TOP | Graphics.LEFT);
    }
    for(int c=0;c<4;c++) {
      stats[c].paintRow(selected==c);
    }

  }

  public boolean handleKey(int event, boolean pressed) {
  	// The base class gets the event first. Here events are acted on only on release, and the event
  	// values are the button ids.
  	if(super.handleKey(event, pressed)) {
      return true;
    }
  	if(!pressed) {
      resetKeyState();
      if(event==100) {
        selectPrevious();
        return true;
      } else
      if(event==101) {
        selectNext();
        return true;
      } else
      if(event==102 || event==104 || event==106 || event==108) {
        moveLeft();
        return true;
      } else
      if(event==103 || event==105 || event==107 || event==109) {
        moveRight();
        return true;
      }
    }
    return false;
  }

  /**
   * This and the following press methods only set a button's pressed look. Selection and levels
   * change through handleKey.
   */
  public boolean pressPreviousButton() {
    Button b;
    if((b=findButton(100))!=null) {
    	b.setPressed(true);
      return true;
    }
    return false;
  }
  
  public boolean pressNextButton() {
    Button b;
    if((b=findButton(101))!=null) {
    	b.setPressed(true);
      return true;
    }
    return false;
  }  
  
  /**
   * Wraps from the last row back to 0, using statNames.length (4) as the row count.
   */
  public boolean selectNext() {
    selected++;
    if(selected==statNames.length) {
      selected=0;
    }
    refreshSelection();
    return true;
  }

  public boolean selectPrevious() {
    selected--;
    if(selected<0) {
      selected=statNames.length-1;
    }
    refreshSelection();
    return true;
  }

  public boolean pressLeft() {
    Button b;
    if((b=findButton(102+2*selected))!=null) {
    	b.setPressed(true);
      return true;
    }
    return false;
  }

  public boolean pressRight() {
    Button b;
    if((b=findButton(103+2*selected))!=null) {
    	b.setPressed(true);
      return true;
    }
    return false;
  }
  
  /**
   * Returns false when the 12-point total is reached. A row already at 7 below the cap returns
   * true without a change.
   */
  public boolean moveRight() {
    if(selected<4) {
      if(totalStats()<12) {
        StatRow sr=stats[selected];
        if(sr.level<7) {
          sr.level++;
        }
        refreshSelection();
        return true;
      }
    }
    return false;
  }

  /**
   * A level never drops below 0. The call still returns true and refreshes the buttons.
   */
  public boolean moveLeft() {
    if(selected<4) {
      StatRow sr=stats[selected];
      if(sr.level>0) {
        sr.level--;
      }
      refreshSelection();
      return true;
    }
    return false;
  }

  public boolean onConfirm() {
    return onSelect();
  }

  public boolean onSelect() {
    // Levels are saved only on this path, so onBack discards any edits made on this screen.
    CareerData.records[garageIndex][0]=stats[0].level;
    CareerData.records[garageIndex][1]=stats[1].level;
    CareerData.records[garageIndex][2]=stats[2].level;
    CareerData.records[garageIndex][3]=stats[3].level;
    Navigator.push(new TeamScreen(garageIndex));
    return true;
  }

  public boolean onBack() {
    Navigator.push(new TeamScreen(garageIndex));
    return true;
  }
}
