/*
 * Draws the month grid with each day's solar and lunar numbers, highlights the selected cell, and
 * maps keys and touches to selection moves, month changes and opening the day detail screen. It
 * uses two shared off-screen images: when state.dirty is set, paint rebuilds
 * app.mainCanvas.scrollBuffer with background, header, year digits, grid and every day cell, then
 * clears dirty. Every paint then copies that image into app.mainCanvas.buffer, redraws the
 * selected cell with a highlight and shows the result, so selection-only moves redraw one cell
 * while anything setting dirty rebuilds the whole grid.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MonthCanvas extends Canvas {

    private LunarCalendar lunar;

    private LichPhuDong app;

    private int height = 0;

    private int width = 0;

    /**
     * drawDayCell sets drawX and drawY for the cell it just drew and drawCellLunar reads them, so
     * lunar text must follow its day number. paint also sets drawY to 0 so drawGrid can use it as
     * the header top.
     */
    private int drawX = 0;

    private int drawY = 0;

    private int pressX = 0;

    /**
     * Column headers 0 to 6; drawDayCell gives columns 5 and 6, the last two labels, their own
     * colours.
     */
    private String[] dayLabels = {"T.2", "T.3", "T.4", "T.5", "T.6", "T.7", "CN"};

    public MonthCanvas(LichPhuDong app) {
        this.lunar = new LunarCalendar();
        this.app = app;
        setFullScreenMode(true);
    }

    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * The start-day colour overrides the column colour only when slot, month and year all match
     * startSlot, startMonth and startYear. The number is centred in its column: cellWidth 30,
     * leftMargin 5 and column 2 give x = 60 + 15 + 5 = 80, and y is gridTop + row * cellHeight.
     */
    private void drawDayCell(Graphics g, int row, int col) {
        boolean isStart = app.mainCanvas.state.grid[row][col] == app.mainCanvas.state.startSlot
                & app.mainCanvas.state.startMonth == app.mainCanvas.state.month
                & app.mainCanvas.state.startYear == app.mainCanvas.state.year;

        if (isStart) {
            g.setColor(0x00ee);
        } else if (col == 6) {
            g.setColor(0xff0000);
        } else if (col == 5) {
            g.setColor(0xfa880d);
        } else {
            g.setColor(0x010000);
        }

        drawX = col * app.mainCanvas.state.cellWidth + app.mainCanvas.state.cellWidth / 2 + app.mainCanvas.state.leftMargin;
        drawY = app.mainCanvas.state.gridTop + row * app.mainCanvas.state.cellHeight;
        app.mainCanvas.layout.largeFont.drawText(
                g, "" + app.mainCanvas.state.grid[row][col], drawX, drawY, 17);
    }

    /**
     * Recomputes the cell's lunar date and writes it largeFont height minus 5 px below the day
     * number. The plain weekday colour 0x010000 and 0xb63fe7 are swapped for 0x12ff; the column
     * and start-day colours carry over from drawDayCell. Lunar day 1 and solar day 1 show
     * day/month; other days show the lunar day alone.
     */
    private void drawCellLunar(Graphics g, int row, int col) {
        boolean drawn = false;
        lunar.computeLunarDate(1, app.mainCanvas.state.grid[row][col], app.mainCanvas.state.month, app.mainCanvas.state.year, true);
        int lunarOffsetY =
                app.mainCanvas.layout.largeFont.getHeight() - 5;

        if (g.getColor() == 0x00010000 || g.getColor() == 0x00b63fe7) {
            g.setColor(0x000012ff);
        }
        if (lunar.day == 1) {
            app.mainCanvas.layout.smallFont.drawText(g, "" + lunar.day + "/" + lunar.month,
                    drawX, drawY + lunarOffsetY, 17);
            drawn = true;
        }
        if (app.mainCanvas.state.grid[row][col] == 1) {
            app.mainCanvas.layout.smallFont.drawText(g, "" + lunar.day + "/" + lunar.month,
                    drawX, drawY + lunarOffsetY, 17);
            drawn = true;
        }
        if (!drawn) {
            app.mainCanvas.layout.smallFont.drawText(g, "" + lunar.day, drawX, drawY +
                    lunarOffsetY, 17);
        }
    }

    /**
     * Cells holding -1 are empty slots and are skipped. Screens at least 200 px tall get lunar
     * text under each cell. Shorter ones get one line centred above bottomMargin instead, drawn
     * from the current lunar fields, which in paint are those of solar day 1, and repeated at the
     * same spot for each filled cell.
     */
    private void drawCells(Graphics g) {
        g.setColor(0x00013dff);
        for (int col = 0; col < 7; col++) {
            for (int row = 0; row < 6; row++) {
                if (app.mainCanvas.state.grid[row][col] != -1) {
                    drawDayCell(g, row, col);
                    if (height >= 200) {
                        drawCellLunar(g, row, col);
                        continue;
                    }
                    g.setColor(0x00666600);
                    app.mainCanvas.layout.largeFont.drawText(g, "Âm lịch: " + lunar.day + "/"
                            + lunar.month + " " + lunar.heavenlyStems[lunar.yearStem] + " "
                            + lunar.earthlyBranches[lunar.yearBranch], getWidth() / 2, getHeight() -
                            app.mainCanvas.state.bottomMargin, 17);
                }
            }
        }
    }

    /**
     * Builds the frame below the header image, pulled up 5 px on screens up to 210 px tall. Side
     * images are drawn once per pixel row and the edge images once per pixel column to form
     * continuous borders. Six vertical lines split the 7 columns; because i = 6 is skipped, five
     * horizontal lines split the 6 rows.
     */
    private void drawGrid(Graphics g) {
        int trim = 0;
        if (height <= 210) trim = 5;

        for (int y = drawY + app.resources.tileImages[1].getHeight() - trim; y < height; y++) {
            g.drawImage(app.resources.leftTab, 0, y, 20);
            g.drawImage(app.resources.rightTab, this.width - app.mainCanvas.state.rightMargin, y, 20);
        }

        g.setColor(0x00fefefd);
        g.fillRect(app.mainCanvas.state.leftMargin, drawY + app.resources.tileImages[1].getHeight() - trim,
                this.width - app.mainCanvas.state.rightMargin - app.mainCanvas.state.leftMargin,
                height - app.mainCanvas.state.bottomMargin);

        for (int x = app.mainCanvas.state.leftMargin - 1; x < this.width - app.mainCanvas.state.rightMargin + 1; x++)
        {
            g.drawImage(app.resources.verticalTab, x, drawY + app.resources.tileImages[1]
                    .getHeight() - trim, 20);
            g.drawImage(app.resources.bottomTab, x, height - app.mainCanvas.state.bottomMargin, 20);
        }

        g.setColor(0x00e7e7e7);
        int startY = drawY + app.mainCanvas.state.gridTop;
        for (int i = 1; i <= 6; i++) {
            g.drawLine(i * app.mainCanvas.state.cellWidth + app.mainCanvas.state.leftMargin,
                    drawY + app.resources.tileImages[1].getHeight() - trim + 2,
                    i * app.mainCanvas.state.cellWidth + app.mainCanvas.state.leftMargin,
                    height - app.mainCanvas.state.bottomMargin);
            if (i != 6) {
                g.drawLine(app.mainCanvas.state.leftMargin, i * app.mainCanvas.state.cellHeight + startY,
                        this.width - app.mainCanvas.state.rightMargin,
                        i * app.mainCanvas.state.cellHeight + startY);
            }
        }

        g.setColor(0);
        for (int i = 0; i < 7; i++) {
            app.mainCanvas.layout.titleFont.drawText(g, this.dayLabels[i], i *
                            app.mainCanvas.state.cellWidth + app.mainCanvas.state.cellWidth / 2 +
                            app.mainCanvas.state.leftMargin, drawY +
                            app.resources.tileImages[1].getHeight() - trim + 2,
                    17);
        }
    }

    public final void paint(Graphics g) {
        System.gc();
        setFullScreenMode(true);
        if (width != getWidth()) app.mainCanvas.checkResize();

        g.setClip(0, 0, width, height);
        g.setColor(1048575);
        g.fillRect(0, 0, width, height);

        if (app.mainCanvas.state.dirty) {
            Graphics buf = app.mainCanvas.scrollBuffer.getGraphics();
            // Centres the background vertically: a 400 px image on a 320 px screen gives bgTop 40,
            // so it is drawn at y = -40.
            int bgTop =
                    (app.resources.background.getHeight() - height) / 2;
            for (int x = 0; x < width; x++) {
                buf.drawImage(app.resources.background, x, -bgTop, 20);
            }
            drawY = 0;

            CalendarModel model = app.mainCanvas.state.model;
            int month = app.mainCanvas.state.month;
            int year = app.mainCanvas.state.year;
            int daysInMonth = model.daysInMonth[month];
            // February of a leap year
            if (month == 1 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                daysInMonth++;
            }
            // Lunar month of the last day, then of day 1; the second call leaves lunar holding day
            // 1 for the lunarDay test below.
            lunar.computeLunarDate(1, daysInMonth, app.mainCanvas.state.month, app.mainCanvas.state.year, true);
            int lastLunarMonth = lunar.lunarMonth;
            lunar.computeLunarDate(1, 1, app.mainCanvas.state.month, app.mainCanvas.state.year, true);
            int firstLunarMonth = lunar.lunarMonth;

            // The alternate header image is used when month is 1, when the month ends in lunar
            // month 1, or when it begins in lunar month 1 on lunar day 1 to 5.
            boolean lunarNY = app.mainCanvas.state.month == 1 || lastLunarMonth == 1 || (firstLunarMonth == 1 && lunar.lunarDay >= 1 && lunar.lunarDay <= 5);
            if (lunarNY) {
                buf.drawImage(app.resources.tileImages[1], 0, drawY, 20);
            } else {
                buf.drawImage(app.resources.tileImages[0], 0, drawY, 20);
            }
            buf.drawImage(app.resources.verticalBar,
                    this.width - app.resources.verticalBar.getWidth(),
                    drawY - 2, 20);
            // Each pass takes the leading decimal digit, clips to one glyph cell a tenth of the
            // strip wide, and shifts the strip left by that many cells. For 2024 the digits are 2,
            // 0, 2, 4, and starting two fifths of the strip from the right edge leaves exactly
            // four cells.
            int yr = app.mainCanvas.state.year;
            int xx = this.width - app.resources.sunNightImage.getWidth() * 2 / 5;
            int i = 0;
            // Draw the year digit by digit from a strip of ten glyphs
            for (int pw = 1000; pw >= 1; pw /= 10) {
                int digit = yr / pw;
                buf.setClip(xx, -3, app.resources.sunNightImage.getWidth() / 10,
                        app.resources.sunNightImage.getHeight());
                buf.drawImage(app.resources.sunNightImage, xx -
                        digit * app.resources.sunNightImage.getWidth() / 10, -3, 20);
                xx += app.resources.sunNightImage.getWidth() / 10;
                yr %= pw;
            }
            buf.setClip(0, 0, this.width, height);

            buf.setColor(0x000000ee);
            app.mainCanvas.layout.titleBoldFont.drawText(buf,
                    "Tháng: " + app.mainCanvas.state.month, this.width - 23,
                    drawY + app.resources.tileImages[1].getHeight() / 3,
                    24);
            // drawGrid must run before drawCells, which overwrites drawY with cell positions.
            drawGrid(buf);
            drawCells(buf);
            app.mainCanvas.state.dirty = false;
        }

        // Because dirty was just cleared, this also runs after a rebuild. Starting each frame from
        // the cached month image removes any earlier highlight; the highlight is clipped to the
        // selected cell, 2 px taller on screens up to 128 px tall, and that cell's text is redrawn
        // on top.
        if (!app.mainCanvas.state.dirty) {
            Graphics frame = app.mainCanvas.buffer.getGraphics();
            frame.drawImage(app.mainCanvas.scrollBuffer, 0, 0, 20);
            frame.setColor(0x00010000);
            frame.setClip(
                    app.mainCanvas.state.col * app.mainCanvas.state.cellWidth + app.mainCanvas.state.leftMargin,
                    app.mainCanvas.state.gridTop + app.mainCanvas.state.row * app.mainCanvas.state.cellHeight,
                    app.mainCanvas.state.cellWidth,
                    app.mainCanvas.state.cellHeight + (getHeight() <= 128 ? 2 : 0)
            );
            int hx = app.mainCanvas.state.col * app.mainCanvas.state.cellWidth + app.mainCanvas.state.leftMargin;
            int hy = app.mainCanvas.state.gridTop + app.mainCanvas.state.row * app.mainCanvas.state.cellHeight;
            frame.setColor(0x00f8eca8);
            frame.fillRect(hx, hy, app.mainCanvas.state.cellWidth, app.mainCanvas.state.cellHeight);
            drawDayCell(frame, app.mainCanvas.state.row, app.mainCanvas.state.col);
            drawCellLunar(frame, app.mainCanvas.state.row, app.mainCanvas.state.col);
        }

        g.drawImage(app.mainCanvas.buffer, 0, 0, 20);
        app.mainCanvas.drawFooter(g, width, height);
    }

    /**
     * Fire/5 sets dirty, resets the detail screen's scroll and calls app.checkIndex("AS"); 0
     * reloads the state; arrow and digit keys move the selection through handleKey(k, true); '*',
     * key code -6 and 'q' open the date popup over the current frame; any other key goes to
     * handleMenuKey.
     */
    protected final void keyPressed(int k) {
        int gameAction;
        if ((gameAction = getGameAction(k)) != FIRE && k != KEY_NUM5) {
            if (k == KEY_NUM0) {
                app.mainCanvas.state.reload();
                app.dayDetailScreen.scrollOffset = 0;
                app.mainCanvas.state.dirty = true;
                repaint();
            } else {
                if (gameAction != UP && k != KEY_NUM2 && gameAction != DOWN && k != KEY_NUM8 && gameAction != LEFT && k != KEY_NUM4 && gameAction != RIGHT && k != KEY_NUM6 && k != KEY_NUM1 && k != KEY_NUM3 && k != KEY_NUM7 && k != KEY_NUM9) {
                    if (k != KEY_STAR && k != -6 && k != 'q') {
                        app.mainCanvas.handleMenuKey(k);
                    } else {
                        app.popupMenu.setBackground(app.mainCanvas.buffer);
                        app.popupMenu.setItems(MenuScreen.dateMenuAlt);
                        app.display.setCurrent(app.popupMenu);
                    }
                } else {
                    app.mainCanvas.state.handleKey(k, true);
                    repaint();
                }
            }
        } else {
            app.mainCanvas.state.dirty = true;
            app.dayDetailScreen.scrollOffset = 0;
            app.checkIndex("AS");
        }
    }

    protected final void keyRepeated(int k) {
        // The game action is computed but unused; every repeated key goes to handleKey.
        getGameAction(k);
        app.mainCanvas.state.handleKey(k, true);
        repaint();
    }

    /**
     * Changes the selection only for a point inside the 7 by 6 grid on a filled slot, and returns
     * true only then; with leftMargin 5 and cellWidth 30, x = 70 maps to column 65 / 30 = 2.
     */
    private boolean selectCellAt(int mX, int mY) {
        int dayX = (mX - app.mainCanvas.state.leftMargin) / app.mainCanvas.state.cellWidth;
        int dayY = (mY - app.mainCanvas.state.gridTop) / app.mainCanvas.state.cellHeight;

        // Division truncates toward zero, so the explicit mY - gridTop >= 0 and mX - leftMargin >= 0
        // tests are what reject taps just above the grid and in its left margin.
        if (mY - app.mainCanvas.state.gridTop >= 0 && mX - app.mainCanvas.state.leftMargin >= 0 && dayX >= 0 && dayX <= 6 && dayY >= 0 && dayY <= 5) {
            if (app.mainCanvas.state.grid[dayY][dayX] != -1) {
                app.mainCanvas.state.col = dayX;
                app.mainCanvas.state.row = dayY;
                return true;
            }
            return false;
        }
        return false;
    }

    protected final void pointerPressed(int mX, int mY) {
        pressX = mX;
        if (selectCellAt(mX, mY)) repaint();
    }
    protected final void pointerReleased(int mX, int mY) {
        // Every release sets dirty so the next paint rebuilds the grid. A horizontal move over 40
        // px changes month (press at 200, release at 150 gives prevMonth); a release within 5 px
        // on a filled cell opens the detail screen with its scroll reset. All releases also reach
        // handlePointer.
        app.mainCanvas.state.dirty = true;
        if (pressX - 40 > mX) {
            app.mainCanvas.state.prevMonth();
            repaint();
        } else if (pressX + 40 < mX) {
            app.mainCanvas.state.nextMonth();
            repaint();
        } else if (pressX + 5 >= mX && pressX - 5 <= mX && selectCellAt(mX, mY)) {
            app.dayDetailScreen.scrollOffset = 0;
            app.checkIndex("AS");
        }

        app.mainCanvas.handlePointer(mX, mY);
    }
}
