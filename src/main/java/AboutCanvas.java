/*
 * Shows a fixed credits screen. It draws a background, a centred logo image and two outlined boxes
 * of centred text into the home canvas's shared off-screen buffer, then copies that buffer to the
 * screen and adds the common footer. The layout uses the size last passed to setSize, not the
 * canvas's own size. Key and pointer input goes straight to the home canvas, so that canvas
 * handles leaving this screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas {
    private LichPhuDong owner;
    /**
     * Both stay 0 until setSize is called, and paint uses them for the fill, the boxes and the
     * horizontal centre.
     */
    private int width = 0;
    private int height = 0;
    public AboutCanvas(LichPhuDong app) {
        this.owner = app;
        this.setFullScreenMode(true);
    }
    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }
    public final void paint(Graphics g) {
        this.setFullScreenMode(true);
        // A width mismatch only asks the home canvas to check its size again. This field itself
        // changes only through setSize.
        if (this.width != this.getWidth()) {
            this.owner.mainCanvas.checkResize();
        }
        // All drawing goes into the home canvas's buffer image, which is shown in one drawImage at
        // the end of paint.
        Graphics buf = this.owner.mainCanvas.buffer.getGraphics();
        buf.setColor(1);
        buf.fillRect(0, 0, this.width, this.height);
        this.owner.mainCanvas.drawTiledBackground(buf);
        
        // y is a running cursor. Each line moves it down by the height of the font just used; bold
        // headings move it by their height minus 2, so the following name sits closer to its
        // heading.
        int y = 10;
        buf.drawImage(this.owner.resources.tileImages[0], this.width / 2, y, Graphics.HCENTER|Graphics.TOP);
        y += this.owner.resources.tileImages[0].getHeight() + 10;
        
        // The box is two title-font lines tall, matching the two lines drawn inside it.
        buf.drawRect(4, y, this.width - 8, this.owner.mainCanvas.layout.titleFont.getHeight() * 2);
        this.owner.mainCanvas.layout.titleFont.drawText(buf, "Bản quyền: Example Studio", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleFont.getHeight();
        this.owner.mainCanvas.layout.titleFont.drawText(buf, "Phân phối: www.calendar-app.example", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleFont.getHeight() + 5;
        
        // This box holds three heading and name pairs and is sized as six title-font lines plus 10
        // pixels.
        buf.drawRect(4, y, this.width - 8, this.owner.mainCanvas.layout.titleFont.getHeight() * 6 + 10);
        this.owner.mainCanvas.layout.titleBoldFont.drawText(buf, "Tác Giả", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleBoldFont.getHeight() - 2;
        this.owner.mainCanvas.layout.titleFont.drawText(buf, "Trần Văn An", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleFont.getHeight();
        this.owner.mainCanvas.layout.titleBoldFont.drawText(buf, "Đồ Họa", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleBoldFont.getHeight() - 2;
        this.owner.mainCanvas.layout.titleFont.drawText(buf, "designer01", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleFont.getHeight();
        this.owner.mainCanvas.layout.titleBoldFont.drawText(buf, "Mobie", this.width / 2, y, 5);
        y += this.owner.mainCanvas.layout.titleBoldFont.getHeight() - 2;
        this.owner.mainCanvas.layout.titleFont.drawText(buf, "tester02", this.width / 2, y, 5);
        
        g.drawImage(this.owner.mainCanvas.buffer, 0, 0, Graphics.TOP|Graphics.LEFT);
        // The footer is drawn straight onto g after the buffer copy, so it sits on top of the
        // copied image.
        this.owner.mainCanvas.drawFooter(g, this.width, this.height);
    }
    protected final void keyPressed(int keyCode) {
        this.getGameAction(keyCode);
        this.owner.mainCanvas.handleMenuKey(keyCode);
    }
    protected final void pointerPressed(int x, int y) {
        this.owner.mainCanvas.handlePointer(x, y);
    }
}
