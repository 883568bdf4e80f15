import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows app.responseText as formatted text below a header tile, with key and touch scrolling and the shared
 * footer.
 */
public final class TextCanvas extends Canvas {

  private LichPhuDong app;

  private int width = 0;

  private int height = 0;

  private int scrollY = 0;

  private int textY = 10;// default

  private int pressY, pressX;

  private int contentEnd = 0;

  public TextCanvas(LichPhuDong vMid) {
    super();
    app = vMid;
    setFullScreenMode(true);
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final void paint(Graphics g) {
    setFullScreenMode(true);

    // The layout is rebuilt when the real width differs from the stored size.
    if (width != getWidth()) {
      app.mainCanvas.initLayout();
    }

    // Content is drawn into the shared off-screen buffer and copied to the screen in one call. The
    // footer is then drawn on top.
    Graphics gb = app.mainCanvas.buffer.getGraphics();
    // background
    textY = 10 + scrollY;// Begin at Top (10)
    app.mainCanvas.drawTiledBackground(gb);
    // The clip keeps text out of the bottom band, which is as tall as markImage and is left for
    // the footer.
    gb.setClip(0, 0, width, height - app.resources.markImage.getHeight());
    gb.drawImage(app.resources.tileImages[0], width / 2, textY, Graphics.TOP | Graphics.HCENTER);

    textY += app.resources.tileImages[0].getHeight() + 10;// 10 add next

    System.out.println("text= " + app.responseText);
    String[] temp = app.responseHandler.parseMarkup(gb, app.responseText);
    app.responseHandler.drawLines(gb, temp, 3, textY);// Draw lines to Canvas
    textY = app.responseHandler.endY + app.resources.markImage.getHeight();// textY: Location for next line
    // contentEnd is captured only when unscrolled, so it holds the full content height.
    if (scrollY == 0)
      contentEnd = textY;// Compute min height for Canvas
    gb.setClip(0, 0, width, height);

    g.drawImage(app.mainCanvas.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    app.mainCanvas.drawFooter(g, width, height);
  }

  /**
   * A positive direction moves the view toward the top, a negative one toward the end. Scrolling
   * down stops once the content bottom is within 18 px of the screen bottom, and scrolling up
   * stops at the top.
   */
  private void scroll(int direction) {
    int tempCount = textY - height;
    if (direction < 0) {
      if (tempCount > -18) {// tempCount: the minimal number from bottom, line means end of screen so don't add more for stop
        scrollY += direction;
      } else {
        textY = height - contentEnd - scrollY + 10;
      }
    }
    if (direction > 0) {
      if (scrollY < 0) { // scroll up up if continue add to scrollY
        scrollY = Math.min(scrollY + direction, 0);
      } else { // otherwise reset to top
        textY = 10;
        scrollY = 0;
      }
    }
  }

  protected final void keyPressed(int keyCode) {
    int gameAction;

    gameAction = getGameAction(keyCode);
    // The shared state sees every key before scrolling, and menu keys are handled afterwards.
    app.mainCanvas.state.handleKey(keyCode, false);

    if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
      scroll(20);
      repaint();
    } else if (keyCode == Canvas.KEY_NUM0) {
      scrollY = 0;
      repaint();
    } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
      scroll(-20);
      repaint();
    }
    app.mainCanvas.handleMenuKey(keyCode);
  }

  /**
   * Repeats only scroll; state and menu keys react to the first press alone.
   */
  protected final void keyRepeated(int keyCode) {
    int gameAction;
    if ((gameAction = getGameAction(keyCode)) == Canvas.UP || keyCode == KEY_NUM2) {
      scroll(20);
    } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
      scroll(-20);
    }
    repaint();
  }

 protected final void pointerPressed(int x, int y) {
   
    pressX = x;
    pressY =y;
    
    app.mainCanvas.handlePointer(x,y);
    
  }

  /**
   * Releases in the footer band are ignored. Under 40 px of vertical movement, a horizontal move
   * of more than 60 px is a swipe. Otherwise the view scrolls 40 px in the drag direction.
   */
  protected final void pointerReleased(int x, int y) {
    if (y < height - app.resources.markImage.getHeight()) {
      if (Math.abs(y - pressY) < 40) {
        scrollY = 0;
        if (pressX - 60 > x) {// swipe left
          app.mainCanvas.state.moveLeft();
          repaint();
        } else if (pressX + 60 < x) {// swipe right
          app.mainCanvas.state.moveRight();
          repaint();
        }
      } else {
        if (y >= pressY)
          scroll(40);
        else
          scroll(-40);
        repaint();
      }
    }
  }
}
