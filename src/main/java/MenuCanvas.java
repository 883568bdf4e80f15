/*
 * Draws and runs the main menu of fifteen entries, each with a label and a short code that names
 * its two icon files and is passed to app.checkIndex to open it. Every paint re-reads the layout
 * mode from Credentials and keeps it in menuType, and the key and pointer handlers check that
 * field, so input follows the mode of the last paint. Paint also records each item's on-screen
 * position in itemX and itemY, and the pointer handlers hit-test against those arrays, so touches
 * match only after a paint. selectedIndex is shared by all handlers and always stays within 0 to
 * 14.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the main menu either as a horizontal strip (menuType 1) or as a grid (menuType 2), read
 * from Credentials on every paint.
 */
public final class MenuCanvas extends Canvas {

  /**
   * Zero until the first paint, so that paint always runs the layout block in paint.
   */
  private int screenWidth = 0;

  private int screenHeight = 0;

  /**
   * Horizontal gap in pixels between neighbouring icons in the strip.
   */
  private int iconGap = 15;

  /**
   * Spare width or height, split evenly into columns+1 or rows+1 gaps by the layout block in
   * paint.
   */
  private int colGap, rowGap;

  /**
   * Items placed on each side of the selection in the strip; with 15 items it is (15 - 1) / 2 = 7.
   */
  private int halfCount;

  private int columns, rows, cellWidth;

  /**
   * Last press position; pointerDragged compares against pointerX and updates it, while pointerY
   * keeps the press position for the whole drag.
   */
  private int pointerX, pointerY;

  /**
   * Grid scroll in pixels, changed in steps of one row pitch (icon height plus rowGap); positive
   * values move the grid up, and any key resets it to 0.
   */
  private int scrollOffset = 0;

  private Image headerImage = null;

  private int selectedIndex;

  /**
   * Strip item under a press that has not yet been released or dragged away; -1 means none.
   */
  private int pressedIndex = -1;

  /**
   * Each entry holds the label drawn under the icon and the code used in the icon file names
   * S_<code>.png and U_<code>.png and passed to app.checkIndex.
   */
  private static String[][] menuItems = {
      { "L\u1ecbch Th\u00e1ng", "LT" }, { "L\u1ecbch Ng\u00e0y", "LN" }, { "Nh\u1ecbp Sinh H\u1ecdc", "NSH" }, { "L\u01b0u Ki\u1ec7n", "TTLS" },
      { "B\u00e1t Tr\u1ea1ch", "BT" }, { "XOY", "xoy" }, { "Gieo Qu\u1ebb", "GQ" }, { "L\u00e1 s\u1ed1 t\u1eed vi", "LSTV" },
      { "C\u1eedu Di\u1ec7u", "CD" }, { "B\u1ea3n Tin L\u00fd S\u1ed1", "BTLS" }, { "T\u00ecm Ng\u00e0y", "TN" }, { "Th\u00f4ng Tin", "TT" },
      { "T\u00f9y Ch\u1ec9nh", "TC" }, { "\u0110\u0103ng Nh\u1eadp", "DN" }, { "Tho\u00e1t", "exit" } };

  private LichPhuDong app;

  MenuCanvas(LichPhuDong app) {
    super();
    this.app = app;
    loadImages();
  }

  private Image bgImage1 = null, bgImage2 = null;

  private Image iconsSelected[] = new Image[menuItems.length];

  private Image iconsUnselected[] = new Image[menuItems.length];

  /**
   * Hit-test coordinates written by paint: the horizontal centre of each icon, and in the grid
   * also its top edge.
   */
  private int itemX[] = new int[menuItems.length];

  private int itemY[] = new int[menuItems.length];

  private BitmapFont font;

  private int menuType;

  /**
   * If any image fails to load, the loop stops, the remaining images stay null and only a message
   * is printed.
   */
  private void loadImages() {
    this.setFullScreenMode(true);
    font = new BitmapFont("/res/font/T_10.fnt");

    selectedIndex = 0;
    halfCount = (menuItems.length - 1) / 2;
    try {
      for (int i = 0; i < menuItems.length; i++) {
        iconsSelected[i] = Image.createImage("/res/img/Menu/icon/S_" + menuItems[i][1] + ".png");
        iconsUnselected[i] = Image.createImage("/res/img/Menu/icon/U_" + menuItems[i][1] + ".png");

      }

      bgImage1 = Image.createImage("/res/img/Menu/bg1.png");
      bgImage2 = Image.createImage("/res/img/Menu/bg2.png");
    } catch (IOException e) {
      System.out.println("Error creating Background Image : " + e);
    }
  }

  public final void setHeaderImage(Image headerImage) {
    this.headerImage = headerImage;
  }

  /**
   * Leaves the selection unchanged when no entry has that code; a null code throws
   * NullPointerException from equals.
   */
  protected final void selectByCode(String code) {
    for (int i = 0; i < menuItems.length; i++) {
      if (code.equals(menuItems[i][1])) {
        selectedIndex = i;
        return;
      }
    }
  }

  protected final void paint(Graphics g) {
    System.gc();

    // Parsed anew on each paint, so a changed setting takes effect at the next repaint; a
    // non-numeric value makes parseInt throw.
    menuType = Integer.parseInt(Credentials.get("menuType").toString());// 1: horizontal strip, 2: grid
    app.mainCanvas.state.menuVisible = true;
    this.setFullScreenMode(true);
    // Layout depends only on screen size, so it is recomputed only when the width changes. For
    // example a 240 px wide screen with a 70 px cell gives 3 columns, 30 px left over and a colGap
    // of 30 / 4 = 7.
    if (screenWidth != this.getWidth()) {
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      cellWidth = font.stringWidth("Nhịp sinh học");
      columns = screenWidth / cellWidth;
      colGap = screenWidth % cellWidth / (columns + 1);
      rows = screenHeight / iconsSelected[0].getHeight();
      rowGap = screenHeight % iconsSelected[0].getHeight() / (rows + 1);
    }
    if (menuType == 1)// horizontal strip
    {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(headerImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
      // background
      int i;
      // Draws the background image once per pixel column across the width, tiling it along the
      // bottom.
      for (i = 0; i < screenWidth; i++)
        g.drawImage(bgImage1, i, screenHeight - bgImage1.getHeight(), Graphics.TOP | Graphics.LEFT);
      // selected image all the time
      int baseX = screenWidth / 2;
      int baseY = screenHeight - iconsSelected[0].getHeight() - font.getHeight();

      // The clip limits the selected icon to its own box; the full clip is restored before the
      // label is drawn.
      g.setClip(baseX - iconsSelected[0].getWidth() / 2, baseY, iconsSelected[0].getWidth(), iconsSelected[0].getHeight());
      g.drawImage(iconsSelected[selectedIndex], baseX, baseY, Graphics.TOP | Graphics.HCENTER);

      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0xffffff);
      // Font
      font.drawText(g, menuItems[selectedIndex][0], baseX, screenHeight - font.getHeight(), Graphics.TOP | Graphics.HCENTER);

      // Unselected icons sit a quarter icon height lower than the selected one.
      int baseColor = baseY + iconsSelected[0].getHeight() / 4;
      itemX[selectedIndex] = baseX;

      int index = selectedIndex;
      // Walks left from the selection, wrapping from item 0 to item 14, and places the i-th
      // neighbour i icon widths plus gaps, plus 10 px, left of centre. With selectedIndex 1 the
      // left side shows 0, 14, 13, 12, 11, 10, 9.
      for (i = 1; i <= halfCount; i++) {
        if (index == 0)
          index = menuItems.length;
        if (index != 0) {
          index--;
          g.drawImage(iconsUnselected[index], baseX - i * (iconsUnselected[0].getWidth() + iconGap) - 10, baseColor, Graphics.TOP | Graphics.HCENTER);
          itemX[index] = baseX - i * (iconsUnselected[0].getWidth() + iconGap) - 10;
          // A pressed item is also drawn with its selected icon at the selection row as touch
          // feedback.
          if (pressedIndex == index) {
            g.drawImage(iconsSelected[index], baseX - i * (iconsUnselected[0].getWidth() + iconGap) - 10, screenHeight - iconsSelected[0].getHeight() - font.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
          }
        }
      }
      index = selectedIndex;
      // Walks right for 15 - 7 - 1 = 7 steps, wrapping from 14 back to 0, so together with the
      // left walk each item is drawn exactly once per paint. With selectedIndex 1 the right side
      // shows 2 through 8.
      for (i = 1; i < menuItems.length - halfCount; i++) {
        if (index == menuItems.length - 1)
          index = -1;
        if (index != menuItems.length - 1) {
          index++;
          g.drawImage(iconsUnselected[index], baseX + i * (iconsUnselected[0].getWidth() + iconGap) + 10, baseColor, Graphics.TOP | Graphics.HCENTER);
          itemX[index] = baseX + i * (iconsUnselected[0].getWidth() + iconGap) + 10;
          if (pressedIndex == index) {
            g.drawImage(iconsSelected[index], baseX + i * (iconsUnselected[0].getWidth() + iconGap) + 10, screenHeight - iconsSelected[0].getHeight() - font.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
          }
        }
      }

    } else if (menuType == 2)// grid
    {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      for (int i = 0; i < screenWidth; i++)
        g.drawImage(bgImage2, i, 0, Graphics.TOP | Graphics.LEFT);

      int index = 0;

      int baseY = 10 + scrollOffset;
      int baseBG = 0;
      // Once the selection lies beyond the cells that fit on one screen, the grid shifts up by
      // whole rows. With 3 columns, 4 rows and selectedIndex 13, (13 - 12) / 3 + 1 = 1 row, so
      // baseBG = -(icon height + rowGap + 4).
      if (selectedIndex + 1 > columns * rows) {
        baseBG -= ((selectedIndex - columns * rows) / columns + 1) * iconsSelected[0].getHeight() + rowGap + 4;
      }

      g.setColor(0xffffff);
      // Fills rows left to right, breaking out of both loops once all 15 items are placed.
      for (int j = 0; j < menuItems.length / columns + 1; j++) {
        for (int i = 0; i < columns; i++) {
          itemX[index] = colGap + cellWidth / 2 + i * (cellWidth + colGap);
          // Unselected icons start a third of an icon height lower in their cell, and their labels
          // are drawn 12 px higher than the selected one's.
          itemY[index] = rowGap + iconsSelected[0].getHeight() / 3 + j * (iconsSelected[0].getHeight() + rowGap) + baseBG - baseY;

          if (index == selectedIndex) {
            itemX[index] = colGap + i * (cellWidth + colGap) + cellWidth / 2;
            itemY[index] = rowGap + j * (iconsSelected[0].getHeight() + rowGap) + baseBG - baseY;
            // selected image
            g.drawImage(iconsSelected[index], itemX[index], itemY[index], Graphics.TOP | Graphics.HCENTER);
            font.drawText(g, menuItems[selectedIndex][0], colGap + i * (cellWidth + colGap) + cellWidth / 2, rowGap + j * (iconsSelected[0].getHeight() + rowGap)
                + iconsSelected[0].getHeight() + baseBG - baseY, Graphics.TOP | Graphics.HCENTER);
          } else {
            // unselected image
            g.drawImage(iconsUnselected[index], itemX[index], itemY[index], Graphics.TOP | Graphics.HCENTER);
            font.drawText(g, menuItems[index][0], colGap + i * (cellWidth + colGap) + cellWidth / 2, rowGap + j * (iconsSelected[0].getHeight() + rowGap)
                + iconsSelected[0].getHeight() + baseBG - 12 - baseY, Graphics.TOP | Graphics.HCENTER);

          }
          index++;
          if (index == menuItems.length)
            break;
        }
        if (index == menuItems.length)
          break;
      }

    }

  }

  private void handleKey(int keyCode) {
    // Any key drops the drag scroll, so the grid position again follows selectedIndex through
    // baseBG.
    scrollOffset = 0;

    if (getGameAction(keyCode) == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
      if ((selectedIndex - 1) >= 0)
        selectedIndex--;
      else
        selectedIndex = menuItems.length - 1;
      repaint();
    } else if (getGameAction(keyCode) == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
      if ((selectedIndex + 1) < menuItems.length)
        selectedIndex++;
      else
        selectedIndex = 0;
      repaint();
    } else if (keyCode == -7 || keyCode == Canvas.KEY_POUND)
      app.checkIndex(app.menuIdx);
    else if (getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == -6 || keyCode == Canvas.KEY_STAR || keyCode == 10
        || keyCode == 39 || keyCode == 109)
      app.checkIndex(menuItems[selectedIndex][1]);

    // In the grid, down and up move by a whole row; stepping past either end jumps to the first or
    // last item rather than keeping the column. For example with 3 columns, down from 13 gives 16,
    // which wraps to 0.
    if (menuType == 2)// grid
    {
      if (getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
        selectedIndex += columns;
        if (selectedIndex >= menuItems.length)
          selectedIndex = 0;
      }
      if (getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
        selectedIndex -= columns;
        if (selectedIndex < 0)
          selectedIndex = menuItems.length - 1;
      }

      repaint();
    }

  }

  protected final void keyPressed(int keyCode) {
    handleKey(keyCode);
  }

  protected final void keyRepeated(int keyCode) {
    handleKey(keyCode);
  }

  protected final void pointerPressed(int x, int y) {

    pointerX = x;
    pointerY = y;

    if (menuType == 1)// horizontal strip
    {
      // Only presses in the bottom band holding the strip are tested; if icon boxes overlap, the
      // last matching item wins.
      if (y >= screenHeight - iconsSelected[0].getHeight() - font.getHeight()) {
        for (int i = 0; i < itemX.length; i++) {
          if (x >= itemX[i] - iconsUnselected[0].getWidth() / 2 && x <= itemX[i] + iconsUnselected[0].getWidth() / 2) {
            pressedIndex = i;
            repaint();
          }
        }
      }
    } else if (menuType == 2)// grid
    {
      for (int i = 0; i < itemX.length; i++) {
        // A grid tap opens the item at once instead of waiting for the release.
        if (x >= itemX[i] - (iconsUnselected[0].getWidth() / 2) && x <= itemX[i] + (iconsUnselected[0].getWidth() / 2) && y >= itemY[i]
            && y <= itemY[i] + iconsUnselected[0].getHeight()) {
          selectedIndex = i;
          repaint();
          app.checkIndex(menuItems[i][1]);
        } else if (i == selectedIndex && x >= itemX[i] - (iconsSelected[0].getWidth() / 2) && x <= itemX[i] + (iconsSelected[0].getWidth() / 2) && y >= itemY[i]
            && y <= itemY[i] + iconsSelected[0].getHeight()) {
          // A tap inside the larger selected-icon box of the current item, outside the box above,
          // also opens it.
          app.checkIndex(menuItems[i][1]);
        }

      }
    }
  }

  protected final void pointerReleased(int x, int y) {

    // Opening here and clearing pressedIndex means a release opens at most one item, and a drag
    // that cleared it opens nothing.
    if (pressedIndex >= 0) {
      selectedIndex = pressedIndex;
      app.checkIndex(menuItems[pressedIndex][1]);
      pressedIndex = -1;

    }
  }

  /**
   * In the strip, each 10 px of drag steps the selection once and drops the pressed item, so the
   * release opens nothing. Dragging right selects the previous item. Updating pointerX means the
   * next step needs another 10 px.
   */
  protected final void pointerDragged(int x, int y) {
    if (menuType == 1)// horizontal strip
    {
      if (x >= pointerX + 10) {
        pressedIndex = -1;
        if ((selectedIndex - 1) >= 0)
          selectedIndex--;
        else
          selectedIndex = menuItems.length - 1;
      } else if (x < pointerX - 10) {
        pressedIndex = -1;
        if ((selectedIndex + 1) < menuItems.length)
          selectedIndex++;
        else
          selectedIndex = 0;
      }
      pointerX = x;
    }
    if (menuType == 2)// grid
    {
      // Dragging up adds one row pitch per drag event while the item count exceeds the visible
      // cells plus the rows already scrolled; dragging down removes a row until the offset reaches
      // 0. Because pointerY is not updated during the drag, the direction is measured from the
      // press point.
      if (y < pointerY) {
        if (menuItems.length > rows * columns + Math.abs(scrollOffset / (iconsSelected[0].getHeight() + rowGap))) {
          scrollOffset += iconsSelected[0].getHeight() + rowGap;
        }
      } else if (y > pointerY) {
        if (scrollOffset > 0)
          scrollOffset -= iconsSelected[0].getHeight() + rowGap;
      }
    }
    repaint();
  }
}
