/*
 * Shows the selected day in detail. Each paint reads the day, month and year chosen in the main
 * canvas's state and computes the matching lunar date. It draws the solar day in large digits,
 * then the weekday name, then the lunar day beside the lunar month and year names, all into the
 * shared offscreen buffer, which is then copied to the screen. Keys and horizontal swipes move the
 * selection through the state and repaint, while a tap or the fire key opens the detail view.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DayCanvas extends Canvas {
   /**
    * Filled by computeLunarDate on every paint; lunarDay, lunarMonth, yearStem and yearBranch are
    * read from it right after.
    */
   LunarCalendar calendar;
   private LichPhuDong midlet;
   private int drawY = 0;
   private int padding = 0;
   private int monthX = 0;
   private int yearX = 0;
   private int width = 0;
   private int height = 0;
   private int pointerStartX = 0;
   private int topMargin = 15;
   private int rowSpacing = 0;
   private int gap = 0;
   /**
    * Indexed by the selected column, so column 0 is Monday and column 6 is Sunday.
    */
   private String[] weekdayNames = new String[]{
      "THỨ HAI", "THỨ BA", "THỨ TƯ", "THỨ NĂM", "THỨ SÁU", "THỨ BẢY", "CHỦ NHẬT"
   };

   public DayCanvas(LichPhuDong midlet) {
      this.calendar = new LunarCalendar();
      this.midlet = midlet;
      this.setFullScreenMode(true);
   }

   public final void setViewSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   // Draws a one- or two-digit number from an image strip of ten digit glyphs, centered on x
   private void drawNumber(Graphics g, Image digits, int x, int value) {
      int digitWidth = digits.getWidth() / 10;
      int part;
      if(value / 10 != 0) {
         part = x - digitWidth;
         g.setClip(part, this.drawY, digitWidth, digits.getHeight());
         // The strip is shifted left by the digit times the glyph width, so only the wanted glyph
         // lands inside the clip. For 27 with 10 px glyphs at x 100, the tens clip is 90 to 100
         // with the strip drawn at 70, and the ones clip is 100 to 110 with the strip at 30.
         g.drawImage(digits, part - value / 10 * digitWidth, this.drawY, 20);
         x = part + digitWidth;
      } else {
         x -= digitWidth / 2;
      }

      part = value % 10;
      g.setClip(x, this.drawY, digitWidth, digits.getHeight());
      g.drawImage(digits, x - part * digitWidth, this.drawY, 20);
      // Restores the full clip so later drawing is not cut down to the last glyph.
      g.setClip(0, 0, this.width, this.height);
   }

   public final void paint(Graphics g) {
      System.gc();
      this.setFullScreenMode(true);
      if(this.width != this.getWidth()) {
         this.midlet.mainCanvas.checkResize();
      }

      Graphics offscreen = this.midlet.mainCanvas.buffer.getGraphics();
      offscreen.setColor(16777215);
      offscreen.fillRect(0, 0, this.width, this.height);
      this.midlet.mainCanvas.drawTiledBackground(offscreen);
      this.calendar.computeLunarDate(1, this.midlet.mainCanvas.state.grid[this.midlet.mainCanvas.state.row][this.midlet.mainCanvas.state.col], this.midlet.mainCanvas.state.month, this.midlet.mainCanvas.state.year, true);
      this.drawY = this.topMargin;
      // Three height bands set the spacing: up to 220 px gives 15 and no padding, 221 to 260 gives
      // 20 and 5, and above 260 gives 30 and 10.
      if(this.height <= 220) {
         this.rowSpacing = 15;
         this.padding = 0;
      } else if(this.height > 220 && this.height <= 260) {
         this.rowSpacing = 20;
         this.padding = 5;
      } else if(this.height > 260) {
         this.rowSpacing = 30;
         this.padding = 10;
      }

      // A fifth of the ten-glyph strip is two glyphs, the width of a two-digit lunar day.
      int dayNumberWidth = this.midlet.resources.sunSmallImage.getWidth() / 5;
      int extent = this.midlet.mainCanvas.layout.titleBoldFont.stringWidth("Năm: Nhâm Thìn");
      int span = this.width;
      if(this.width > 240) {
         span = 240;
      }

      // The content span, at most 240 px, is split so the lunar day and the text column sit
      // between equal gaps. With a span of 240, a day width of 40 and a text width of 100, the gap
      // is 25, so on a 240 px screen the day is centred at 45 and the text at 165.
      this.gap = (span - dayNumberWidth - extent) / 4;
      this.monthX = this.width / 2 - span / 2 + this.gap + dayNumberWidth / 2;
      this.yearX = this.width / 2 + span / 2 - this.gap - extent / 2;
      // From here span holds the padding, used twice below the title and once below the large
      // digits.
      span = this.padding;
      offscreen.setColor(2044845);
      this.midlet.mainCanvas.layout.titleBoldFont.drawText(offscreen, "THÁNG " + this.midlet.mainCanvas.state.month + " NĂM " + this.midlet.mainCanvas.state.year, this.width / 2, this.drawY, 17);
      this.drawY += this.midlet.mainCanvas.layout.titleBoldFont.getHeight() + (span << 1);
      this.drawNumber(offscreen, this.midlet.resources.sunImage, this.width / 2, this.midlet.mainCanvas.state.grid[this.midlet.mainCanvas.state.row][this.midlet.mainCanvas.state.col]);
      this.drawY += this.midlet.resources.sunImage.getHeight() + span;
      // Columns 5 and 6, Saturday and Sunday, get their own colors for the weekday name.
      if(this.midlet.mainCanvas.state.col == 5) {
         offscreen.setColor(3355647);
      } else if(this.midlet.mainCanvas.state.col == 6) {
         offscreen.setColor(16711680);
      } else {
         offscreen.setColor(5131854);
      }

      this.midlet.mainCanvas.layout.dateBoldFont.drawText(offscreen, this.weekdayNames[this.midlet.mainCanvas.state.col], this.width / 2, this.drawY, 17);
      this.drawY += this.midlet.mainCanvas.layout.dateBoldFont.getHeight();
      // On wider screens, two vertical lines mark the edges of the centred 240 px column, and
      // extent becomes that width for the separator.
      if(this.width > 240) {
         extent = 240;
         offscreen.drawLine(this.width / 2 - 120, 0, this.width / 2 - 120, this.height);
         offscreen.drawLine(this.width / 2 + 120, 0, this.width / 2 + 120, this.height);
      } else {
         extent = this.width;
      }

      offscreen.setColor(10066329);
      offscreen.drawLine(this.width / 2 - extent / 2 + 10, this.drawY + this.rowSpacing / 2, this.width / 2 + extent / 2 - 10, this.drawY + this.rowSpacing / 2);
      // A vertical divider sits one glyph right of the lunar day's centre plus a gap, reaching
      // down past the two text lines.
      offscreen.drawLine(this.monthX + this.midlet.resources.sunSmallImage.getWidth() / 10 + this.gap, this.drawY + this.rowSpacing / 2, this.monthX + this.midlet.resources.sunSmallImage.getWidth() / 10 + this.gap, this.drawY + this.rowSpacing + (this.midlet.mainCanvas.layout.titleBoldFont.getHeight() << 1) + 10);
      this.drawY += this.rowSpacing;
      offscreen.setColor(0);
      this.drawNumber(offscreen, this.midlet.resources.sunSmallImage, this.monthX, this.calendar.lunarDay);
      this.midlet.mainCanvas.layout.titleBoldFont.drawText(offscreen, "Tháng " + this.calendar.monthNames[this.calendar.lunarMonth], this.yearX, this.drawY, 17);
      this.drawY += this.midlet.mainCanvas.layout.titleBoldFont.getHeight();
      this.midlet.mainCanvas.layout.titleBoldFont.drawText(offscreen, "Năm " + this.calendar.heavenlyStems[this.calendar.yearStem] + " " + this.calendar.earthlyBranches[this.calendar.yearBranch], this.yearX, this.drawY, 17);
      this.drawY += this.midlet.mainCanvas.layout.titleFont.getHeight();
      g.drawImage(this.midlet.mainCanvas.buffer, 0, 0, 20);
      this.midlet.mainCanvas.drawFooter(g, this.width, this.height);
   }

   protected final void keyPressed(int keyCode) {
      int gameAction = this.getGameAction(keyCode);
      // Fire or 5 opens the detail view with its scroll reset, and 0 reloads the state. Star, -6
      // and q open the date popup over the current buffer, and only the listed movement keys reach
      // handleKey. Every key then also goes to handleMenuKey.
      if(gameAction == FIRE || keyCode == KEY_NUM5) {
         this.midlet.mainCanvas.state.dirty = true;
         this.midlet.dayDetailScreen.scrollOffset = 0;
         this.midlet.checkIndex("AS");
      } else if(keyCode == KEY_NUM0) {
         this.midlet.mainCanvas.state.reload();
         this.midlet.dayDetailScreen.scrollOffset = 0;
         this.midlet.mainCanvas.state.dirty = true;
         this.repaint();
      } else if(keyCode != KEY_STAR && keyCode != -6 && keyCode != 'q') {
         if(gameAction == UP || keyCode == KEY_NUM2 || gameAction == DOWN || keyCode == KEY_NUM8 || gameAction == LEFT || keyCode == KEY_NUM4 || gameAction == RIGHT || keyCode == KEY_NUM6 || keyCode == KEY_NUM1 || keyCode == KEY_NUM3 || keyCode == KEY_NUM7 || keyCode == KEY_NUM9) {
            this.midlet.mainCanvas.state.handleKey(keyCode, false);
            this.repaint();
         }
      } else {
         this.midlet.popupMenu.setBackground(this.midlet.mainCanvas.buffer);
         this.midlet.popupMenu.setItems(MenuScreen.dateMenu);
         this.midlet.display.setCurrent(this.midlet.popupMenu);
      }

      this.midlet.mainCanvas.handleMenuKey(keyCode);
   }

   protected final void keyRepeated(int keyCode) {
      // Unlike keyPressed, every repeated key is passed to handleKey.
      this.getGameAction(keyCode);
      this.midlet.mainCanvas.state.handleKey(keyCode, false);
      this.repaint();
   }

   protected final void pointerPressed(int x, int y) {
      this.pointerStartX = x;
      this.midlet.mainCanvas.handlePointer(x, y);
   }

   protected final void pointerReleased(int x, int y) {
      this.midlet.mainCanvas.state.dirty = true;
      // Ignores releases on the footer strip. A drag of more than 40 px moves the selection, and a
      // release within 5 px of the start counts as a tap; drags of 6 to 40 px do nothing. Starting
      // at 100, a release at 50 moves left.
      if(y < this.height - this.midlet.resources.markImage.getHeight()) {
         if(this.pointerStartX - 40 > x) {
            this.midlet.mainCanvas.state.moveLeft();
            this.repaint();
         } else if(this.pointerStartX + 40 < x) {
            this.midlet.mainCanvas.state.moveRight();
            this.repaint();
         } else if(this.pointerStartX + 5 >= x && this.pointerStartX - 5 <= x) {
            this.midlet.dayDetailScreen.scrollOffset = 0;
            this.midlet.checkIndex("AS");
         }
      }

   }
}
