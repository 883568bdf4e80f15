/*
 * Exercises the main menu as a strip and as a grid, the date pop-up menus, the coin-throw screen
 * with its hexagram lookup, the about and coming-soon screens, and exit, all on one MIDlet whose
 * state carries from test to test. The letter prefixes fix the order: b_ sets menuType back to the
 * strip before the later tests, and z_ ends the MIDlet, so it must come last. Private fields are
 * read and written by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 4, 5, 11, 12, 13 and 14, the date menus, and the rules they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest extends EmulatorSupport {
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private static int selected() throws Exception {
        return (Integer) field(app.mainMenu, "selectedIndex");
    }

    private static void openMenuFromMonth(int key) throws Exception {
        app.checkIndex("LT");
        waitFor(MonthCanvas.class);
        press(key);
        waitFor(MenuCanvas.class);
        // Paints once so the menu has been drawn before keys or taps reach it.
        paint();
    }

    @Test
    public void a_stripMenuOpensByEveryKeyWrapsAndOpensEntries() throws Exception {
        // Each of these keys opens the strip from the month view with entry 0 selected.
        for (int key : new int[] {'#', -7, 'm', 'p'}) {
            openMenuFromMonth(key);
            assertEquals(0, selected());
        }
        // LEFT from 0 wraps to 14, the last of 15 entries, and RIGHT twice wraps through 0 to 1.
        press(LEFT);
        assertEquals(14, selected());
        press(RIGHT, RIGHT);
        assertEquals(1, selected());
        press(FIRE);
        waitFor(DayCanvas.class);

        // a tap on the footer's right corner, then a drag and a tap on an icon
        int width = app.monthScreen.getWidth(), height = app.monthScreen.getHeight();
        app.checkIndex("LT");
        display().pointerPressed(width - 5, height - 5);
        display().pointerReleased(width - 5, height - 5);
        settle();
        waitFor(MenuCanvas.class);
        paint();
        display().pointerPressed(width / 2, height - 5);
        // The pointer moves 11 pixels between press and release, which counts as a drag: nothing
        // opens and the selection stays at 1.
        display().pointerDragged(width / 2 - 11, height - 5);
        display().pointerReleased(width / 2 - 11, height - 5);
        settle();
        assertTrue("a drag opens nothing", current() instanceof MenuCanvas);
        assertEquals(1, selected());
        paint();
        int[] itemX = (int[]) field(app.mainMenu, "itemX");
        display().pointerPressed(itemX[11], height - 5);
        display().pointerReleased(itemX[11], height - 5);
        settle();
        waitFor(AboutCanvas.class);
        paint();
    }

    @Test
    public void b_optionsSwitchTheMenuToAGridWhoseMovesWrap() throws Exception {
        openMenuFromMonth('m');
        // From 0, LEFT three times reaches 12, the options entry, whose form holds menuTypeGroup.
        press(LEFT, LEFT, LEFT, FIRE);
        waitFor(Form.class);
        form().menuTypeGroup.setSelectedIndex(1, true);
        command("selectCommand");
        // The stored menuType is the selected index plus one, so index 1 gives "2", the grid.
        assertEquals("2", Credentials.get("menuType"));

        openMenuFromMonth('m');
        int columns = (Integer) field(app.mainMenu, "columns");
        // In the grid DOWN moves one row, a step of columns entries; UP from 0 wraps to the last
        // entry, 14, and DOWN from 14 wraps to 0.
        press(DOWN);
        assertEquals(columns, selected());
        press(UP, UP);
        assertEquals(14, selected());
        press(DOWN);
        assertEquals(0, selected());
        paint();
        int[] itemX = (int[]) field(app.mainMenu, "itemX");
        int[] itemY = (int[]) field(app.mainMenu, "itemY");
        // In the grid a pointer press alone, 2 pixels below itemY, opens the entry under it; entry
        // 6 is the coin throw.
        display().pointerPressed(itemX[6], itemY[6] + 2);
        settle();
        waitFor(HexagramCanvas.class);

        // a tap opens Options once, so Back returns to the coin throw it came from
        press('m');
        waitFor(MenuCanvas.class);
        paint();
        display().pointerPressed(itemX[12], itemY[12] + 2);
        settle();
        waitFor(Form.class);
        command("backCommand");
        waitFor(HexagramCanvas.class);
        app.checkIndex("TC");
        waitFor(Form.class);
        // Index 0 stores "1", returning the menu to the strip for the tests after this one.
        form().menuTypeGroup.setSelectedIndex(0, true);
        command("selectCommand");
        assertEquals("1", Credentials.get("menuType"));
    }

    @Test
    public void c_dateMenusWrapSelectAndGoBack() throws Exception {
        app.checkIndex("LT");
        // After RIGHT, '*' on the month view opens the pop-up holding dateMenuAlt.
        press(RIGHT, '*');
        waitFor(MenuScreen.class);
        assertTrue(field(app.popupMenu, "items") == MenuScreen.dateMenuAlt);
        press(UP);
        assertEquals(2, field(app.popupMenu, "selectedIndex"));
        press(DOWN);
        assertEquals(1, field(app.popupMenu, "selectedIndex"));
        paint();
        // a release on the row just below the last item selects nothing
        int menuBottom = (Integer) field(app.popupMenu, "menuY") + (Integer) field(app.popupMenu, "menuHeight") - 8;
        display().pointerReleased((Integer) field(app.popupMenu, "menuX") + 20, menuBottom);
        settle();
        assertEquals(1, field(app.popupMenu, "selectedIndex"));
        press(-7);
        waitFor(MonthCanvas.class);
        press('*', UP, FIRE);
        // The entry reached with UP and FIRE selects today, compared with the device clock's day
        // of month.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH),
                app.mainCanvas.state.grid[app.mainCanvas.state.row][app.mainCanvas.state.col]);

        app.checkIndex("LN");
        while (app.mainCanvas.state.year > 2019) press('7');
        // With the year at 2019 or earlier, -6 on this screen opens the pop-up holding dateMenu.
        press(-6);
        assertTrue(field(app.popupMenu, "items") == MenuScreen.dateMenu);
        app.checkIndex("AS");
        Credentials.put("Reg", "#$*$#");
        press('*');
        assertTrue(field(app.popupMenu, "items") == MenuScreen.infoMenu);
    }

    @Test
    public void d_coinThrowBuildsSixLinesThenShowsTheThreeHexagrams() throws Exception {
        app.checkIndex("GQ");
        waitFor(HexagramCanvas.class);
        paint();
        for (int i = 1; i <= 6; i++) {
            // Each '0' adds one mark to lines until six are thrown; the seventh '0' changes
            // nothing.
            press('0');
            paint();
            assertEquals(i, app.gqScreen.getLines().length());
        }
        String thrown = app.gqScreen.getLines();
        press('0');
        paint();
        // The unchanged hexagram turns each moving mark into its plain line, o into | and x into
        // :.
        String still = thrown.replace('o', '|').replace('x', ':');
        assertEquals(thrown, app.gqScreen.getLines());
        press('6');
        paint();
        // The first '6' shows marks 2 to 4 of the unchanged lines followed by marks 3 to 5; the
        // second shows the changed lines, where o turns to : and x to |.
        assertEquals(still.substring(1, 4) + still.substring(2, 5), app.gqScreen.getLines());
        press('6');
        paint();
        assertEquals(thrown.replace('o', ':').replace('x', '|'), app.gqScreen.getLines());
        press('4', '4');
        paint();
        assertEquals(thrown, app.gqScreen.getLines());
        press('*');
        waitFor(MenuScreen.class);
        assertTrue(field(app.popupMenu, "items") == MenuScreen.mainMenu);
        press(-7);
        waitFor(HexagramCanvas.class);
        assertEquals("a new throw", "", app.gqScreen.getLines());
    }

    /** Draws the hexagram of the given lines, as the paint after six throws does. */
    private static void drawHexagram(String lines) throws Exception {
        app.checkIndex("GQ");
        waitFor(HexagramCanvas.class);
        set(app.gqScreen, "lines", lines);
        set(app.gqScreen, "throwNumber", 7);
        set(app.gqScreen, "flipped", true);
        paint();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void e_hexagramLookupGivesNamePalaceRelationsAndBranches() throws Exception {
        drawHexagram("|||:::");
        assertEquals("Địa  Thiên Thái", field(app.gqScreen, "hexagramName"));
        assertArrayEquals(new String[] {"Thê Tài", "Quan Quỷ", "Huynh Đệ", "Huynh Đệ", "Thê Tài", "Tử Tôn"},
                (String[]) field(app.gqScreen, "top"));
        assertArrayEquals(new String[] {"Tý Thủy", "Dần Mộc", "Thìn Thổ", "Sửu Thổ", "Hợi Thủy", "Dậu Kim"},
                (String[]) field(app.gqScreen, "bottom"));
        // Worked case: ox::|: is |:::|: unchanged, so the first '6' gives ::: plus ::|, that is
        // :::::|, and the second gives the changed :|::|:.
        drawHexagram("ox::|:");
        assertEquals("Thuỷ Lôi Truân", field(app.gqScreen, "hexagramName"));
        press('6');
        paint();
        assertEquals("Sơn Địa Bác", field(app.gqScreen, "hexagramName"));
        press('6');
        paint();
        assertEquals("Thuần Khảm", field(app.gqScreen, "hexagramName"));
    }

    @Test
    public void f_threeCoinFacesGiveALineMark() throws Exception {
        java.lang.reflect.Method throwCoins = HexagramCanvas.class.getDeclaredMethod("throwCoins");
        throwCoins.setAccessible(true);
        int[] x = (int[]) field(app.gqScreen, "x");
        // reset clears the lines left by earlier tests, so the four marks start at position 0.
        app.gqScreen.reset();
        int[][] faces = {{1, 1, 1}, {0, 1, 1}, {0, 0, 1}, {0, 0, 0}};
        for (int[] face : faces) {
            // The faces go into x[3] to x[5]; the marks only come out as asserted if throwCoins
            // takes its faces from these entries.
            System.arraycopy(face, 0, x, 3, 3);
            throwCoins.invoke(app.gqScreen);
        }
        // In this order, three 1s give o, two give :, one gives | and none gives x.
        assertEquals("o:|x", app.gqScreen.getLines());
    }

    @Test
    public void g_aboutAndComingSoonScreensPaint() throws Exception {
        app.checkIndex("TT");
        waitFor(AboutCanvas.class);
        paint();
        for (String code : new String[] {"BT", "LSTV", "CD", "BTLS", "TN"}) {
            app.checkIndex("LT");
            app.checkIndex(code);
            waitFor(ComingSoonCanvas.class);
            paint();
        }
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        openMenuFromMonth('m');
        // LEFT from 0 wraps to 14, the exit entry.
        press(LEFT);
        // FIRE is sent without press, so no settle waits on the display while the MIDlet ends;
        // MIDletBridge is then polled every 50 ms, up to 100 times.
        display().keyPressed(FIRE);
        for (int i = 0; i < 100 && MIDletBridge.getMIDletAccess() != null; i++) Thread.sleep(50);
        assertNull(MIDletBridge.getMIDletAccess());
    }
}
