/*
 * Acts as the layout hub for the other screens. initLayout measures the canvas, derives the grid
 * cell size and margins into the state, recreates the offscreen buffers and pushes the new size to
 * every screen, so those screens must already exist. checkResize reruns it and reloads the fonts
 * whenever the width changes. The other canvases draw through drawTiledBackground and drawFooter
 * and send menu keys and footer taps here.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns the shared offscreen buffer, the selection state and the fonts. Its own paint only hands
 * control to the month view at startup.
 */
public final class HomeCanvas extends Canvas {
   CalendarState state;
   FontSet layout;
   LichPhuDong midlet;
   private int canvasWidth = 0;
   private int canvasHeight = 0;
   /**
    * Full-screen offscreen image that the other canvases draw into and copy to the display; it is
    * null until initLayout runs.
    */
   public Image buffer = null;
   /**
    * Twice the canvas width and as tall as the area above the footer strip.
    */
   public Image scrollBuffer = null;

   public HomeCanvas(LichPhuDong midlet) {
      this.setFullScreenMode(true);
      this.midlet = midlet;
      this.state = new CalendarState();
      this.layout = new FontSet();
   }

   public final void drawFooter(Graphics g, int width, int height) {
      // Tiles the footer strip by drawing the image at every pixel column, then places the two
      // menu images in the bottom corners, 5 px lower than flush.
      for(int x = 0; x < width; ++x) {
         g.drawImage(this.midlet.resources.markImage, x, height - this.midlet.resources.markImage.getHeight(), 20);
      }

      g.setColor(0);
      g.drawImage(this.midlet.resources.menuImage1, 0, height - this.midlet.resources.menuImage1.getHeight() + 5, 20);
      g.drawImage(this.midlet.resources.menuImage2, width - this.midlet.resources.menuImage1.getWidth(), height - this.midlet.resources.menuImage1.getHeight() + 5, 20);
   }

   /**
    * The inclusive loops add one tile past each whole count to cover partial tiles: a 240 px width
    * with 50 px tiles gives 4 columns and draws 5, reaching 250. Rows go up to twice their count.
    */
   public final void drawTiledBackground(Graphics g) {
      int columns = this.canvasWidth / this.midlet.resources.bgNight.getWidth();
      int rows = this.canvasHeight / this.midlet.resources.bgNight.getHeight();

      for(int row = 0; row <= rows << 1; ++row) {
         for(int col = 0; col <= columns; ++col) {
            g.drawImage(this.midlet.resources.bgNight, col * this.midlet.resources.bgNight.getWidth(), row * this.midlet.resources.bgNight.getHeight(), 20);
         }
      }

   }

   public final void initLayout() {
      this.canvasWidth = this.getWidth();
      this.canvasHeight = this.getHeight();
      this.state.gridTop = 70;
      // Height bands: 260 px or more gives a bottom margin of 22, 211 to 259 px gives 18, and 0 to
      // 210 px gives 12 with the grid starting higher, at 65.
      if(this.canvasHeight >= 260) {
         this.state.bottomMargin = 22;
      } else if(this.canvasHeight < 260 && this.canvasHeight > 210) {
         this.state.bottomMargin = 18;
      } else if(this.canvasHeight <= 210 && this.canvasHeight >= 0) {
         this.state.bottomMargin = 12;
         this.state.gridTop = 65;
      }

      this.state.leftMargin = 7;
      this.state.rightMargin = 7;
      // 7 columns fill the width between the side margins, and 6 rows the height between the
      // header and the footer.
      this.state.cellWidth = (this.canvasWidth - this.state.leftMargin - this.state.rightMargin) / 7;
      this.state.cellHeight = (this.canvasHeight - this.state.gridTop - this.state.bottomMargin) / 6;
      // Forces a redraw with the new metrics; the buffers below are recreated empty.
      this.state.dirty = true;
      this.buffer = Image.createImage(this.canvasWidth, this.canvasHeight);
      this.scrollBuffer = Image.createImage(this.canvasWidth << 1, this.canvasHeight - this.midlet.resources.markImage.getHeight());
      this.midlet.monthScreen.setSize(this.canvasWidth, this.canvasHeight);
      this.midlet.dayScreen.setViewSize(this.canvasWidth, this.canvasHeight);
      this.midlet.dayDetailScreen.setSize(this.canvasWidth, this.canvasHeight);
      this.midlet.gqScreen.setSize(this.canvasWidth, this.canvasHeight);
      this.midlet.aboutScreen.setSize(this.canvasWidth, this.canvasHeight);
      this.midlet.responseHandler.textWidth = this.canvasWidth;
      this.midlet.textScreen.setSize(this.canvasWidth, this.canvasHeight);
      this.midlet.comingSoonScreen.setCanvasSize(this.canvasWidth, this.canvasHeight);
      this.midlet.chartScreen.setCanvasSize(this.canvasWidth, this.canvasHeight);
      this.midlet.popupMenu.setScreenSize(this.canvasWidth, this.canvasHeight);
   }

   public final void checkResize() {
      this.setFullScreenMode(true);
      // Only the width is compared, so a change of height alone keeps the old layout. Fonts load
      // after initLayout because setScreenSize takes the size it has just measured.
      if(this.canvasWidth != this.getWidth()) {
         this.initLayout();
         this.layout.setScreenSize(this.canvasWidth, this.canvasHeight);
         this.layout.loadFonts();
      }

   }

   protected final void paint(Graphics g) {
      // canvasWidth starts at 0, so the first paint builds the buffers and sizes before the month
      // view is shown.
      this.checkResize();
      if(this.midlet.start) {
         // The flag is cleared first, so the switch to the month view happens only once.
         this.midlet.start = false;
         this.midlet.display.setCurrent(this.midlet.monthScreen);
      }

   }

   protected final void handleMenuKey(int keyCode) {
      this.getGameAction(keyCode);
      if(keyCode == -7 || keyCode == KEY_POUND || keyCode == 'p' || keyCode == 'm') {
         // The header image is set from the buffer only when the menuType setting is 1.
         if(Credentials.get("menuType").equals("1")) {
            this.midlet.mainMenu.setHeaderImage(this.buffer);
         }

         this.midlet.display.setCurrent(this.midlet.mainMenu);
      }

   }

   public final void handlePointer(int x, int y) {
      // A tap within 30 px of the left edge on the footer strip opens the popup menu. AS, LT and
      // LN screens get dateMenuAlt, NSH gets inputMenu, and any other screen keeps the items it
      // last had.
      if(x <= 30 && y >= this.canvasHeight - this.midlet.resources.markImage.getHeight()) {
         this.midlet.popupMenu.setBackground(this.buffer);
         if(!this.midlet.menuIdx.equals("AS") && !this.midlet.menuIdx.equals("LT") && !this.midlet.menuIdx.equals("LN")) {
            if(this.midlet.menuIdx.equals("NSH")) {
               this.midlet.popupMenu.setItems(MenuScreen.inputMenu);
            }
         } else {
            this.midlet.popupMenu.setItems(MenuScreen.dateMenuAlt);
         }

         this.midlet.display.setCurrent(this.midlet.popupMenu);
      }

      // The bottom-right 30 px corner of the footer strip opens the main menu, with the buffer as
      // its header.
      if(x >= this.canvasWidth - 30 && y >= this.canvasHeight - this.midlet.resources.markImage.getHeight()) {
         this.midlet.mainMenu.setHeaderImage(this.buffer);
         this.midlet.display.setCurrent(this.midlet.mainMenu);
      }

   }
}
