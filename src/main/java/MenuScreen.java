/*
 * Draws a popup menu over a background image and runs the chosen entry. The list is one of the
 * static arrays, and activateItem identifies the menu by reference, so setItems must be given one
 * of those arrays itself. paint computes the menu geometry that the pointer handlers reuse, so hit
 * tests depend on a prior paint. Actions fill midlet.params and call startThread, or switch
 * screens through checkIndex.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Canvas {
  private  LichPhuDong midlet;
  private int screenWidth, screenHeight;

  /**Các mẫu menu*/
  static final String[] dateMenu=
  {
      "Bình giải", "Ngày hiện tại"
  };
  /**
   * Same text as dateMenu but a distinct array, so the == checks in activateItem still tell them
   * apart.
   */
  static final String[] dateMenuAlt=
  {
      "Bình giải", "Ngày hiện tại"
  };

  static final String[] infoMenu=
  {
      "Bình giải", "Ngày hiện tại"
  };

  /**Menu nhập lá số*/
  static final String[] inputMenu=
  {
      "Nhập lá số"
  };

  /**Menu Main*/
  static final String[] mainMenu={
      "Bình giải",
      "Gieo Đồng xu",
      "Gieo Mai Hoa",
  };

   /**Danh sách mục đang hiển thị*/
   private String[] items;
   private Image menuImage=null;
   private Image backImage=null;
    private int menuX,menuY,menuHeight,menuWidth;
   /**
    * One-based, ranging from 1 to items.length; every use subtracts 1 before indexing.
    */
   private int selectedIndex = 1;
   private BitmapFont menuFont;

  public MenuScreen(LichPhuDong midlet) {
    this.midlet=midlet;
    setFullScreenMode(true);
    try {
      menuImage=Image.createImage("/res/img/Menu/menu.png");
    } catch (IOException e) {
      System.out.println("Error creating Background Image : " + e);
    }
    menuFont=new BitmapFont("/res/font/T_13.fnt");
  }
  public final void setScreenSize(int width,int height){
    this.screenWidth=width;
    this.screenHeight=height;
  }

  /** Đặt danh sách mục menu, chọn lại mục đầu tiên*/
  public final void setItems(String[] newItems){
    // Resetting to 1 keeps the index inside a shorter new list.
    selectedIndex=1;
    items= newItems;
  }
  public final void setBackground(Image back){
    this.backImage=back;
  }
 protected final void paint(Graphics g) {
    setFullScreenMode(true);
//Ve backgound
    g.setClip(0,0,screenWidth,screenHeight);
    g.setColor(0x0);
    g.fillRect(0,0,screenWidth,screenHeight);
    g.drawImage(backImage,screenWidth/2,0,Graphics.TOP|Graphics.HCENTER);
//Ve menu
      g.setColor(0xfd761d);

      menuWidth=menuImage.getWidth();
      // Example: rows 20 px high and 3 items give a height of 75. With screenHeight 320 and a 30
      // px mark image, menuY = 320 − 75 − 30 − 5 = 210.
      menuHeight=(int)(menuImage.getHeight()*items.length)+15;
      menuX=5;
      menuY=screenHeight-menuHeight-midlet.resources.markImage.getHeight()-5;
      g.fillRoundRect(menuX,menuY,menuWidth,menuHeight,16,16);
      g.setColor(0xffffff);
      // Text rows start 7 px below menuY, one row per menuImage height.
      for(int i=0;i<items.length;i++) menuFont.drawText(g,items[i],menuX+15,menuY+7+i*menuImage.getHeight(),Graphics.TOP|Graphics.LEFT);
      g.setColor(0x000000);
//Ve chi thi
      g.drawImage(menuImage,menuX,menuY+8+(selectedIndex-1)*menuImage.getHeight(),Graphics.TOP|Graphics.LEFT);
      menuFont.drawText(g,items[selectedIndex-1], menuX+15,menuY+7+(selectedIndex-1)*menuImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      this.midlet.mainCanvas.drawFooter(g,screenWidth,screenHeight);
  }
// Điều khiến các mục trog menu
  private void runSelected(){
    switch (selectedIndex)    {
      case 1:
      String dateStr;
      // Builds day and month zero-padded to two digits, then appends the year. For example, day 5
      // and month 3 give "0503" followed by the year digits.
      dateStr=(midlet.mainCanvas.state.grid[midlet.mainCanvas.state.row][midlet.mainCanvas.state.col]<10)? "0"+midlet.mainCanvas.state.grid[midlet.mainCanvas.state.row][midlet.mainCanvas.state.col]:""+midlet.mainCanvas.state.grid[midlet.mainCanvas.state.row][midlet.mainCanvas.state.col] ;
      dateStr+=(midlet.mainCanvas.state.month<10)?"0"+midlet.mainCanvas.state.month:""+midlet.mainCanvas.state.month;
      dateStr+=""+midlet.mainCanvas.state.year;
      //Thực hiện kích hoạt
      midlet.params= new StringBuffer().append("username=").append(Credentials.get("Tendn").toString()).
      append("&password=").append(Credentials.get("Matkhau").toString()).
      append("&mode=xemngay").
      append("&ngay=").append(dateStr).toString();
      // params is filled before startThread is called.
      midlet.startThread();
      midlet.checkIndex(midlet.menuIdx);
      break;
      case 2:
       //Về ngày hiện tại
       midlet.mainCanvas.state.reload();
       midlet.dayDetailScreen.scrollOffset=0;
       midlet.mainCanvas.state.dirty=true;
        midlet.checkIndex(midlet.menuIdx);
      break;
    }
 }

  private void activateItem() {
    // The three date menus share runSelected; the comparison is by reference, not by content.
    if ( items == dateMenuAlt ) {
      runSelected();
      return;
    } // end if
    if ( items== dateMenu) {
      runSelected();
      return;
    } // end if
    if ( items== infoMenu ){
      runSelected();
      return;
    }
    if(items==inputMenu){
      // inputMenu has one entry, so only index 1 acts.
      switch(selectedIndex){
        case 1:
        midlet.checkIndex("TTLS");break;
      }
      return;
    }
    if(items==mainMenu){
      switch(selectedIndex){
        case 1:
        // The request carries mode giaique and the lines from gqScreen.
        midlet.params= new StringBuffer().append("username=").append(Credentials.get("Tendn").toString()).
        append("&password=").append(Credentials.get("Matkhau").toString()).
        append("&mode=giaique").
        append("&que=").append(midlet.gqScreen.getLines()).toString();
        midlet.startThread();
        break;
      }
      return;
    }

}
  protected final void keyPressed(int keyCode)    {
    int gameAction = getGameAction(keyCode);
    // Moving down from the last item wraps to 1, and moving up from 1 wraps to items.length.
    if (gameAction == DOWN || keyCode == KEY_NUM8) {
        selectedIndex++;
        if (selectedIndex > items.length)
          selectedIndex = 1;
        repaint();
        return;
    }
    if (gameAction == UP || keyCode == KEY_NUM2) {
        selectedIndex--;
        if (selectedIndex <= 0)
          selectedIndex = items.length;
        repaint();
        return;
    }
    // Chọn: FIRE, phím 5, phím mềm trái (-6) hoặc phím chữ n, q
    if (gameAction == FIRE || keyCode == KEY_NUM5 || keyCode == -6 || keyCode == 'n' || keyCode == 'q') {
        activateItem();
        return;
    }
    // Về màn hình chính: phím mềm phải (-7), phím chữ m, p, phím * và #
    if (keyCode == -7 || keyCode == 'm' || keyCode == 'p' || keyCode == KEY_STAR || keyCode == KEY_POUND) {
        // Returns to the screen given by menuIdx without running anything.
        midlet.checkIndex(midlet.menuIdx);
    }
  }
  // end of keyPressed(int)

      protected final void pointerPressed (int x, int y) {
        // Row from y: (y − menuY − 7) / row height + 1. With menuY 210, a row height of 20 and y
        // 240, that is 23 / 20 + 1 = 2.
        if(y>=menuY+7&& y<menuY+7+menuImage.getHeight()*items.length && x>=menuX && x<menuX+menuWidth){
          selectedIndex=(y-menuY-7)/menuImage.getHeight()+1;
          repaint();
        }
      }

        protected final void pointerDragged(int x, int y) {
        // Dragging only moves the highlight; activation waits for release.
        if(y>=menuY+7&& y<menuY+7+menuImage.getHeight()*items.length && x>=menuX && x<menuX+menuWidth){
          selectedIndex=(y-menuY-7)/menuImage.getHeight()+1;
          repaint();
        }
      }
//Chịu lực pointer
protected final void pointerReleased( int x, int y) {
  if(y>=menuY+7&& y<menuY+7+menuImage.getHeight()*items.length && x>=menuX && x<=menuX+menuWidth){
    selectedIndex=(y-menuY-7)/menuImage.getHeight()+1;
    // Releasing over a row selects that row and runs it at once.
    activateItem();
  }
  //Phím mềm trái: chọn
  if(x<=30&& y>=screenHeight-midlet.resources.markImage.getHeight())
    activateItem();
  // The matching bottom-right strip returns to the menuIdx screen.
  if(x>=screenWidth-30&& y>=screenHeight-midlet.resources.markImage.getHeight())
     //Thoat
      midlet.checkIndex(midlet.menuIdx);

}

}
