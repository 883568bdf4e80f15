/*
 * Draws a scrollable detail page for the day selected in the shared month state, and turns keys
 * and touches into scrolling, day changes and screen switches. paint computes lunar data for
 * state.grid[row][col], draws label and value lines into app.mainCanvas.buffer while advancing
 * cursorY, then copies that buffer to the screen. scroll() moves scrollOffset using the cursorY
 * and contentHeight left by earlier paints, so a paint must come before scrolling can be bounded.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DayDetailCanvas extends Canvas {

    private LichPhuDong app;

    private LunarCalendar lunar;

    /**
     * Pointer-down position, kept so pointerReleased can tell a drag from a tap.
     */
    private int pressY;
    private int pressX;

    private int width = 0;
    private int height = 0;
    /**
     * Y of the next line during paint; after paint it holds the bottom of the drawn content, which
     * scroll() compares with the screen height.
     */
    private int cursorY = 10;

    private int contentHeight = 0;

    /**
     * Stays zero or negative: scroll() caps upward-restoring moves at 0 and the other updates set
     * it to 0, so it only pulls the page up. MonthCanvas resets it to 0 through this public field.
     */
    public int scrollOffset = 0;

    DayDetailCanvas(LichPhuDong app) {
        this.app = app;
        lunar = new LunarCalendar();
        setFullScreenMode(true);
    }

    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    protected final void paint(Graphics g) {
        System.gc();
        setFullScreenMode(true);

        // Content is drawn only when the "Reg" credential differs from Credentials.EMPTY;
        // otherwise control passes to app.checkIndex("DN") and nothing is painted.
        String reg = Credentials.get("Reg");
        if (!reg.equals(Credentials.EMPTY)) {
            if (width != getWidth()) {
                app.mainCanvas.checkResize();
            }
            Graphics buf = app.mainCanvas.buffer.getGraphics();
            // Every paint restarts layout from 10 px shifted by scrollOffset, so an offset of -40
            // draws the first line at y = -30.
            cursorY = 10 + scrollOffset;
            app.mainCanvas.drawTiledBackground(buf);

            int lineH = app.mainCanvas.layout.titleFont.getHeight();
            int hdrH = app.mainCanvas.layout.titleBoldFont.getHeight();
            int bottomPad = app.resources.markImage.getHeight();

            // Clip off a bottom band as tall as markImage so scrolled text stays out of the footer
            // area; the full clip is restored before the buffer is shown.
            buf.setClip(0, 0, width, height - bottomPad);

            // Every lunar field read below depends on this computation for the selected cell's
            // day, month and year.
            app.mainCanvas.state.model.refreshNow();
            lunar.computeLunarDate(
                    1,
                    app.mainCanvas.state.grid[app.mainCanvas.state.row]
                            [app.mainCanvas.state.col],
                    app.mainCanvas.state.month,
                    app.mainCanvas.state.year,
                    true
            );

            // Anchor 17 is HCENTER|TOP, so the header image is centred; 20 (LEFT|TOP) starts each
            // text at its x.
            buf.drawImage(app.resources.tileImages[0], width / 2, cursorY, 17);
            cursorY = cursorY + app.resources.tileImages[0].getHeight() + 5;

            app.mainCanvas.layout.titleBoldFont.drawText(buf,
                    " Dương lịch: ", 0, cursorY, 20);
            int dx = app.mainCanvas.layout.titleBoldFont.stringWidth(" Dương lịch: ");
            app.mainCanvas.layout.titleFont.drawText(buf,
                    "" + app.mainCanvas.state.grid[app.mainCanvas.state.row]
                            [app.mainCanvas.state.col] +
                            "/" + app.mainCanvas.state.month + "/" + app.mainCanvas
                            .state.year, dx, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleBoldFont.drawText(buf, " Giờ: ", 0, cursorY, 20);
            dx = app.mainCanvas.layout.titleBoldFont.stringWidth(" Giờ: ");

            // hourStem and hourBranch are read as 1-based here, while the day, month and year
            // stems and branches below index the arrays directly.
            app.mainCanvas.layout.titleFont.drawText(buf,
                    ("" + lunar.heavenlyStems[lunar.hourStem - 1])
                            + " " +
                            lunar.earthlyBranches[lunar.hourBranch - 1] + " - " +
                            app.mainCanvas.state.model.hour + ":" + app.mainCanvas.state.model
                            .minute,
                    dx, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleBoldFont.drawText(buf, " Âm Lịch: ", 0, cursorY, 20);
            dx = app.mainCanvas.layout.titleBoldFont.stringWidth(" Âm Lịch: ");
            app.mainCanvas.layout.titleFont.drawText(buf,
                    lunar.day + "/" + lunar.month, dx, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleFont.drawText(buf,
                    "  +Ngày: " + lunar.heavenlyStems[lunar.dayStem] +
                            " " + lunar.earthlyBranches[lunar.dayBranch], 0, cursorY, 20);
            cursorY += lineH;
            app.mainCanvas.layout.titleFont.drawText(buf,
                    "  +Tháng: " + lunar.heavenlyStems[lunar.monthStem] +
                            " " + lunar.earthlyBranches[lunar.monthBranch], 0, cursorY, 20);
            cursorY += lineH;
            app.mainCanvas.layout.titleFont.drawText(buf,
                    "  +Năm: " + lunar.heavenlyStems[lunar.yearStem] +
                            " " + lunar.earthlyBranches[lunar.yearBranch], 0, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleBoldFont.drawText(buf,
                    " Tiết Khí", 0, cursorY, 20);
            cursorY += hdrH;
            // Two solar terms per month: month 3 reads entries 5 and 6 of solarTerms and
            // solarTermOffsets, each shown with its offset and the month.
            app.mainCanvas.layout.titleFont.drawText(buf, "  +" +
                    lunar.solarTerms[(app.mainCanvas.state.month << 1) - 1] + " : "
                    + lunar.solarTermOffsets[(app.mainCanvas.state.month << 1) - 1] + "/" +
                    app.mainCanvas.state.month,
                    0, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleFont.drawText(buf, "  +" +
                    lunar.solarTerms[app.mainCanvas.state.month << 1] + " : " + lunar
                    .solarTermOffsets[app.mainCanvas.state.month << 1] +
                    "/" + app.mainCanvas.state.month, 0, cursorY, 20);
            cursorY += lineH;

            app.mainCanvas.layout.titleBoldFont.drawText(buf,
                    " Giờ Hoàng Đạo: ", 0, cursorY, 20);
            cursorY += hdrH;

            // drawWrapped leaves the number of lines it produced in lineCount(), so cursorY
            // advances by the wrapped height, not by one line.
            app.mainCanvas.layout.titleFont.drawWrapped(buf,
                    "  " + lunar.getAuspiciousHours(), width, 3, cursorY, lineH, 3);
            cursorY += app.mainCanvas.layout.titleFont.lineCount() * lineH;

            // Runs after computeLunarDate for the selected day and before primaryStarText and
            // secondaryStarText are read.
            lunar.computeStars();

            app.mainCanvas.layout.titleBoldFont.drawText(buf, " An Sao Vạn Sự: ", 0,
                    cursorY, 20);
            cursorY += hdrH;
            app.mainCanvas.layout.titleFont.drawWrapped(buf,
                    "  +Sao tốt:" + lunar.primaryStarText, width, 3, cursorY, lineH, 3);
            cursorY += app.mainCanvas.layout.titleFont.lineCount() * lineH;

            app.mainCanvas.layout.titleFont.drawWrapped(buf,
                    "  +Sao xấu:" + lunar.secondaryStarText, width, 3, cursorY, lineH, 3);
            cursorY += app.mainCanvas.layout.titleFont.lineCount() * lineH;

            // Only an unscrolled paint records the full content bottom for scroll(); scrolled
            // paints leave contentHeight unchanged.
            if (scrollOffset == 0) contentHeight = cursorY;

            buf.setClip(0, 0, width, height);
            g.drawImage(app.mainCanvas.buffer, 0, 0, 20);
            app.mainCanvas.drawFooter(g, width, height);
        } else {
            app.checkIndex("DN");
        }
    }

    /**
     * Negative dir pulls content up, positive brings it back toward the top. With height 320 and a
     * last cursorY of 330, visible is 10 > -18, so a -20 step is taken; once the content bottom is
     * more than 18 px above the screen bottom, downward steps stop and only cursorY is recomputed
     * from contentHeight.
     */
    private void scroll(int dir) {
        int visible = cursorY - height;

        if (dir < 0) {
            if (visible > -18) {
                scrollOffset += dir;
            } else {
                cursorY = height - contentHeight - scrollOffset + 10;
            }
        }

        // Restoring steps stop at 0: -30 + 40 gives 0, never a positive offset.
        if (dir > 0) {
            if (scrollOffset < 0) {
                scrollOffset = Math.min(scrollOffset + dir, 0);
            } else {
                cursorY = 10;
                scrollOffset = 0;
            }
        }
    }

    /**
     * Each key goes first to the state's handleKey and last to handleMenuKey. Up/2 and down/8
     * scroll 20 px; 0 reloads the state and sets dirty so the month grid is rebuilt; '*' or key
     * code -6 opens the info popup over the current buffer; left/right and 1, 3, 4, 6, 7, 9 reset
     * the scroll; fire/5 calls app.checkIndex("LT").
     */
    protected final void keyPressed(int k) {
        int gameAction = getGameAction(k);
        app.mainCanvas.state.handleKey(k, false);

        if (gameAction != UP && k != KEY_NUM2) {
            if (k == KEY_NUM0) {
                app.mainCanvas.state.reload();
                scrollOffset = 0;
                app.mainCanvas.state.dirty = true;
                repaint();
            } else if (k != KEY_STAR && k != -6) {
                if (gameAction != DOWN && k != KEY_NUM8) {
                    if (gameAction != LEFT && gameAction != RIGHT && k != KEY_NUM4 && k != KEY_NUM6 && k != KEY_NUM1
                            && k != KEY_NUM3
                            && k != KEY_NUM7 && k != KEY_NUM9) {
                        if (gameAction == FIRE || k == KEY_NUM5) {
                            app.checkIndex("LT");
                        }
                    } else {
                        scrollOffset = 0;
                        repaint();
                    }
                } else {
                    scroll(-20);
                    repaint();
                }
            } else {
                app.popupMenu.setBackground(this.app.mainCanvas.buffer);
                app.popupMenu.setItems(MenuScreen.infoMenu);
                app.display.setCurrent(app.popupMenu);
            }
        } else {
            scroll(20);
            repaint();
        }

        app.mainCanvas.handleMenuKey(k);
    }

    /**
     * Held up/2 or down/8 keys keep scrolling by 20 px; any other repeated key only repaints.
     */
    protected final void keyRepeated(int k) {
        int gameAction;
        if ((gameAction = getGameAction(k)) != UP && k != KEY_NUM2) {
            if (gameAction == DOWN || k == KEY_NUM8) {
                scroll(-20);
            }
        } else {
            scroll(20);
        }

        repaint();
    }

    protected final void pointerPressed(int mX, int mY) {
        pressX = mX;
        pressY = mY;
        app.mainCanvas.handlePointer(mX, mY);
    }

    protected final void pointerReleased(int mX, int mY) {
        // Releases inside the bottom markImage band are ignored. A vertical move of at least 40 px
        // scrolls 40 px, and dragging down scrolls back toward the top; this test comes first, so
        // a diagonal drag scrolls rather than changing the day.
        if (mY < height - app.resources.markImage.getHeight()) {
            if (Math.abs(mY - pressY) >= 40) {
                if (mY >= pressY)
                    scroll(40);
                else
                    scroll(-40);

                repaint();
            } else {
                // With a short vertical move, a horizontal move over 60 px changes the day (press
                // at 100, release at 30 gives moveLeft), and a release within 5 px of the press
                // calls app.checkIndex("LT").
                scrollOffset = 0;
                if (pressX - 60 > mX) {
                    app.mainCanvas.state.moveLeft();
                    repaint();
                } else if (pressX + 60 < mX) {
                    app.mainCanvas.state.moveRight();
                    repaint();
                } else if (pressX + 5 >= mX && pressX - 5 <= mX) {
                    app.checkIndex("LT");
                }
            }
        }
    }
}
