/*
 * Shows a fixed placeholder notice. paint draws the background, an image and the wrapped message
 * into the main canvas's shared offscreen buffer, copies that buffer to the screen and adds the
 * footer. Key and pointer input go to the main canvas's menu handlers.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ComingSoonCanvas extends Canvas {
   private LichPhuDong midlet;
   private int width = 0;
   private int height = 0;

   public ComingSoonCanvas(LichPhuDong midlet) {
      this.midlet = midlet;
      this.setFullScreenMode(true);
   }

   public final void setCanvasSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final void paint(Graphics g) {
      this.setFullScreenMode(true);
      // A changed width means the screen was resized, so the main layout is rebuilt; that
      // recreates the buffer and pushes the new sizes to the screens.
      if(this.width != this.getWidth()) {
         this.midlet.mainCanvas.initLayout();
      }

      Graphics offscreen = this.midlet.mainCanvas.buffer.getGraphics();
      offscreen.setColor(1);
      offscreen.fillRect(0, 0, this.width, this.height);
      this.midlet.mainCanvas.drawTiledBackground(offscreen);
      int y = 10;
      offscreen.drawImage(this.midlet.resources.tileImages[0], this.width / 2, y, 17);
      // Leaves a gap below the image equal to the top margin: with a 40 px image, the text starts
      // at 10 + 40 + 10 = 60.
      y += this.midlet.resources.tileImages[0].getHeight() + y;
      this.midlet.mainCanvas.layout.titleFont.drawWrapped(offscreen, "Chức năng nay sẽ được cập nhập ở phiên bản chính thức, truy cập www.calendar-info.example để cập nhập thông tin ", this.width, 3, y, 20, 3);
      g.drawImage(this.midlet.mainCanvas.buffer, 0, 0, 20);
      this.midlet.mainCanvas.drawFooter(g, this.width, this.height);
   }

   protected final void keyPressed(int keyCode) {
      this.getGameAction(keyCode);
      this.midlet.mainCanvas.handleMenuKey(keyCode);
   }

   protected final void pointerPressed(int x, int y) {
      this.midlet.mainCanvas.handlePointer(x, y);
   }
}
