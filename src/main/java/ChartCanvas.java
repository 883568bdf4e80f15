/*
 * Draws a chart of three daily series from a DayTable and lets the user scroll it sideways.
 * showDate builds a dayCount-day window from the clock and renders gridlines, day labels and
 * curves into the main canvas's shared scrollBuffer, which it marks dirty for the month view.
 * paint then copies scrollBuffer into the main canvas's offscreen buffer at scrollX and adds a
 * legend before putting that buffer and the footer on screen. Keys and pointer drags change only
 * scrollX and repaint. A width change detected in paint rebuilds the chart first.
 */
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: J2ME</p>
 * <p>Description: LichPhuDong</p>
 *
 */
public final class ChartCanvas extends Canvas {
        /**
         * Shifts the window start forward by this many hours; with 8 that is 28,800,000 ms.
         */
        private int hourOffset=8;
        /**
         * Number of day columns; showDate highlights column dayCount/2, which is 7 for 15.
         */
        private int dayCount=15;
        private  LichPhuDong midlet;
        /**
         * Screen x at which the centre of the scrollBuffer image is drawn; keys and drags move it
         * 10 px at a time.
         */
        private  int scrollX;
        
        
        /**
         * Width last recorded through setCanvasSize; paint compares it with getWidth() to detect a
         * resize.
         */
        private int lastWidth;
        private int lastHeight;
        /**
         * X of the last pointer event, kept so pointerDragged can tell the drag direction.
         */
        private int lastPointerX;
        /**
         * Dot diameter in pixels; with 1, dotSize/2 is 0 in integer math, so the centring offsets
         * in drawCurve add nothing.
         */
        private int dotSize=1;
        private Date selectedDate; //The current day selected
        private Date startDate=null; //first date on the list we work
        public ChartCanvas(LichPhuDong midlet) {
        // Half the width centres the HCENTER-anchored chart image on screen.
        scrollX = getWidth()/2;
        // Zero makes the first paint see a width mismatch for any nonzero width, so the chart is
        // built before it is shown.
        lastWidth=0;
        lastHeight=0;
        this.midlet = midlet;
        setFullScreenMode(true);
    }
    public final void setCanvasSize(int width,int height){
        lastWidth= width;
        lastHeight= height;
    }
    public final void showDate(Date currentDate){
        this.selectedDate=currentDate;        
        startDate = new Date();
        //Ngày bắt đầu: cộng hourOffset giờ rồi lùi lại nửa số ngày dayCount tính từ bây giờ
        startDate.setTime(startDate.getTime()+hourOffset*60*60*1000-dayCount*1000L*60*60*24/2);
        DayTable weekTable=  new  DayTable("",currentDate,startDate,dayCount);
        // Column dayCount/2, which is 7 with 15 days, is drawn as the solid, dark axis.
        drawChart(midlet.mainCanvas.scrollBuffer,weekTable,dayCount/2);
        midlet.mainCanvas.state.dirty = true; //lịch tháng phải vẽ lại scrollBuffer
        System.gc();
        repaint();
    }
    //Draw Image
    private void drawChart(Image targetImage,DayTable cache, int day){
        int dayCount= cache.getCount();
        Graphics chartGraphics = targetImage.getGraphics();
        int chartHeight = targetImage.getHeight();
        int chartWidth = targetImage.getWidth();
        Font bldFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
        Font lightFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        int fontHeight=bldFont.getHeight();
        // Số pixel cho mỗi ngày (chưa dùng tới)
        int pixelsPerDay =  Math.max(
            (int) (new Decimal(chartWidth).divide(dayCount).divide(  lightFont.charWidth('W'))).toLong(),1);
        Decimal valueScaleTop=new Decimal(200);
        Decimal titleFraction=new Decimal(25,-1);
        Decimal valueScaleBottom=new Decimal(0);
        // Pixels per value unit: the height left after the title band, spread over the 200 units
        // from +100 down to −100. A value v therefore sits at (100 − v) × fraction + fontHeight.
        Decimal valueScaleFraction=(new Decimal(chartHeight)).subtract(
        (new Decimal(fontHeight)).multiply(titleFraction)).divide(valueScaleTop);
        String titleSmall="";
        chartGraphics.setColor(0xffffCC);
        // Clears the whole image, so nothing from the month view's earlier content remains.
        chartGraphics.fillRect(0, 0,targetImage.getWidth(),targetImage.getHeight());
        titleSmall+=(DayTable.formatDate(new Date()));
        chartGraphics.setColor(0x993300); //màu tiêu đề
        chartGraphics.setFont(bldFont);
        chartGraphics.drawString(titleSmall,  (chartWidth)/2, 0,Graphics.TOP|Graphics.HCENTER);
        chartGraphics.setColor(0x0);
        chartGraphics.setFont(lightFont);
        //Ve cac trục thời gian
        for(int count = 0; count < dayCount;   count++) {
            // Centre of column count. With width 240 and 15 columns each column is 16 px wide, so
            // column 0 is at 8 and column 7 at 120.
            int tempXaxis=(int) (new Decimal(chartWidth)).
            divide(dayCount).multiply(count).add((new Decimal(chartWidth)).
            divide(dayCount).divide(2)).toLong();
            if(count == day) chartGraphics.setColor(0x333366);
            else chartGraphics.setColor(0xC0C0C0);
            if( count == day)  chartGraphics.setStrokeStyle(chartGraphics.SOLID);
            else chartGraphics.setStrokeStyle(chartGraphics.DOTTED);
            // Each axis runs from below the title row to the bottom of the 200-unit value scale.
            chartGraphics.drawLine(tempXaxis, fontHeight, tempXaxis,(int) valueScaleFraction.multiply(
            200).toLong() +  fontHeight);
            chartGraphics.setColor(0x0); //main màu lịch
            // Day names sit below the scale, offset by a fraction of the font height.
            chartGraphics.drawString(cache.getDayName(count), tempXaxis, (int) valueScaleFraction.multiply(
            200).add(
            new Decimal(15,-1).multiply(fontHeight)).toLong(),
            Graphics.TOP | Graphics.HCENTER);
        }
        //Ve truc cuong do, nam ngang cua chart
        for(int intensity = 100; intensity >= -100; intensity--) {
            // Only multiples of 20 draw a line, which gives 11 gridlines; the zero line is solid
            // and dark and the rest are dotted.
            if(intensity % 20 == 0) {
            int yPos = (int) (valueScaleFraction.multiply(100 - intensity)).toLong();

            if(intensity == 0) {
            chartGraphics.setColor(0x333366);
            chartGraphics.setStrokeStyle(chartGraphics.SOLID);
            }
            else {
            chartGraphics.setColor(0xC0C0C0);
            chartGraphics.setStrokeStyle(chartGraphics.DOTTED);
            }
            chartGraphics.drawLine(0, yPos +
            fontHeight, chartWidth,
            yPos + fontHeight);
            }
        }

        //Ve thi trong anh
        drawCurve(chartGraphics,chartWidth,fontHeight,cache,2,valueScaleFraction,0xff0000); //Tình cảm
        // Red is drawn first, then green and blue over it. The colours match the legend text in
        // paint.
        drawCurve(chartGraphics,chartWidth,fontHeight,cache,1,valueScaleFraction,0x00cd00); //Năng lượng
        drawCurve(chartGraphics,chartWidth,fontHeight,cache,3,valueScaleFraction,0x0000ff); //Trí tuệ

    }
    /**
     * Plots one series: value selects which DayTable series get2 returns. Each day becomes a dot
     * joined by a line to the previous day's dot.
     */
    private void drawCurve(Graphics chartGraphics,int chartWidth,int fontHeight,DayTable caches,int value,Decimal valueScaleFraction,int color){
        chartGraphics.setColor(color);
        chartGraphics.setStrokeStyle(Graphics.SOLID);
        int xPosOld = 0;
        int yPosOld = 0;
        // Suppresses the connecting line for the first point, which has no predecessor.
        boolean isFirst = true;
        for(int count = 0; count <  caches.getCount(); count++) {
            // Trục x chia theo dayCount của lớp
            int xPos = (int) (new Decimal(chartWidth)).divide(dayCount).
            multiply(count).add((new Decimal(chartWidth)).divide(dayCount).
            divide(2)).toLong() - dotSize/2;
            // Same mapping as the gridlines: 100 minus the value, scaled and placed below the
            // title row, so a value of 100 lands on the top line.
            int yPos = (int) ((new Decimal(100)).subtract( caches.get2(value,count)).
            multiply(valueScaleFraction)).toLong() +
            fontHeight - dotSize/2;
            chartGraphics.fillArc(xPos, yPos, dotSize,dotSize,0,360);
            if(!isFirst)
            chartGraphics.drawLine(xPosOld + dotSize/2, yPosOld + dotSize/2,
            xPos + dotSize/2, yPos + dotSize/2);
            else isFirst = false;
            xPosOld = xPos;
            yPosOld = yPos;

        }

    }
    protected final void paint(Graphics g) {
        setFullScreenMode(true);

        // A width change rebuilds scrollBuffer through checkResize and showDate before it is
        // copied.
        if (lastWidth != getWidth()) {
            midlet.mainCanvas.checkResize();
            showDate(selectedDate);
            // Kích hoạt thay đôi kích thước tại đây
        }
        // Draws into the main canvas's offscreen buffer, then copies that buffer to the screen
        // with one drawImage.
        Graphics g1 = midlet.mainCanvas.buffer.getGraphics();
        g1.setColor(0xffffCC);
        g1.fillRect(0, 0, lastWidth, lastHeight);
        // The image is anchored at its horizontal centre, so scrollX = width/2 centres the chart
        // and larger values move it right.
        g1.drawImage(midlet.mainCanvas.scrollBuffer, scrollX, 0, Graphics.TOP|Graphics.HCENTER);
        //ve chu thich bieu do
        g1.setColor(0x00cd00);
        int fontHeight = midlet.mainCanvas.layout.titleFont.getHeight();
        // The legend lines are bottom-anchored 4, 3 and 2 font heights above lastHeight.
        midlet.mainCanvas.layout.titleFont.drawText(g1, "Năng lượng", 2, lastHeight - (fontHeight<<2), Graphics.BOTTOM | Graphics.LEFT);
        g1.setColor(0xff0000);
        midlet.mainCanvas.layout.titleFont.drawText(g1, "Tình cảm", 2, lastHeight - (fontHeight*3), Graphics.BOTTOM | Graphics.LEFT);
        g1.setColor(0x0000ff);
        midlet.mainCanvas.layout.titleFont.drawText(g1, "Trí tuệ", 2, lastHeight - (fontHeight<<1), Graphics.BOTTOM | Graphics.LEFT);
        g1.setColor(0xffffff);
        g.drawImage(midlet.mainCanvas.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The footer is drawn on the screen graphics after the buffer, so it stays on top.
        midlet.mainCanvas.drawFooter(g, getWidth(), getHeight());
    }

    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case LEFT: //Trai
                // LEFT moves the image right by 10 px, bringing earlier days into view; RIGHT does
                // the opposite.
                scrollX+=10;
                repaint();
                break;
            case RIGHT: //Phai
                scrollX-=10;
                repaint();
                break;
        }
        // Star or keyCode −6 opens the popup with inputMenu over the current buffer and returns.
        // Every other key, arrows included, also goes to the main canvas's menu key handler.
        if(keyCode==KEY_STAR ||keyCode==-6) {

            midlet.popupMenu.setBackground(midlet.mainCanvas.buffer);
            midlet.popupMenu.setItems(MenuScreen.inputMenu);
            midlet.display.setCurrent(midlet.popupMenu);
            return;
        }
        midlet.mainCanvas.handleMenuKey(keyCode);

    }
    protected final void keyRepeated(int keyCode){
        // Held keys keep scrolling because each repeat is handled as a press.
        keyPressed(keyCode);
    }
    protected final void pointerPressed(int x,int y) {
        // Stored so the first drag step has a reference point.
        lastPointerX=x;
        midlet.mainCanvas.handlePointer(x,y);

    }
    protected final void pointerDragged(int x, int y) {
        // Each drag event moves 10 px in the drag direction whatever the distance. A drag with no
        // x change leaves scrollX as it is but still repaints.
        if(x>lastPointerX)
            scrollX+=10;
        else if(x<lastPointerX)
            scrollX-=10;
        lastPointerX=x;
        repaint();
    }
}
