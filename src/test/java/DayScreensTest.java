/*
 * Drives the running MIDlet with key presses, paints and field reads to check the day view, the
 * day detail, the birth-details form, the biorhythm chart and month moves. Every test starts from
 * the month view at December 2019 with a Reg value stored, and the tests rely on the 1st being the
 * selected cell. The month view, day view and detail share one CalendarState, so a key on one
 * moves the date the others show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2, 3, 6 and 7, and the month moves of CalendarState they rest on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DayScreensTest extends EmulatorSupport {
    /**
     * Negative key codes passed to keyPressed for the arrow and fire keys the canvases handle.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    private CalendarState state;

    @Before
    public void backToDecember2019() throws Exception {
        // With this Reg value the detail and the biorhythm open directly; tests that store
        // Credentials.EMPTY instead get the form with menuIdx DN.
        Credentials.put("Reg", "#$*$#");
        app.checkIndex("LT");
        waitFor(MonthCanvas.class);
        press('0');
        // state is held by reference, so the loops see each press: '7' moves back a year and '3'
        // forward a month, reaching December 2019 from any current date in 2019 or later.
        state = app.mainCanvas.state;
        while (state.year > 2019) press('7');
        while (state.month < 12) press('3');
    }

    @Test
    public void dayViewShowsTheSelectedDaysLunarDateAndTheKeysMoveIt() throws Exception {
        // 'm' opens the menu strip with entry 0 selected; RIGHT selects entry 1 and FIRE opens the
        // day view for the selected date.
        press('m');
        press(RIGHT, FIRE);
        waitFor(DayCanvas.class);
        paint();
        LunarCalendar lunar = app.dayScreen.calendar;
        assertEquals(1, state.grid[state.row][state.col]);
        assertEquals(6, lunar.lunarDay);
        assertEquals(11, lunar.lunarMonth);
        assertEquals("Kỷ Hợi", lunar.heavenlyStems[lunar.yearStem] + " " + lunar.earthlyBranches[lunar.yearBranch]);
        // The same calendar object is refilled when RIGHT moves the shared selection to the 2nd,
        // giving lunar day 7.
        press(RIGHT);
        paint();
        assertEquals(2, state.grid[state.row][state.col]);
        assertEquals(7, lunar.lunarDay);
        press(FIRE);
        waitFor(DayDetailCanvas.class);
    }

    @Test
    public void dayDetailDrawsAllSectionsScrollsAndNeedsALogin() throws Exception {
        // From the 1st, two steps right select 3 December, lunar 8/11, and FIRE opens the detail
        // straight from the month view.
        press(RIGHT, RIGHT, FIRE);
        waitFor(DayDetailCanvas.class);
        paint();
        LunarCalendar lunar = (LunarCalendar) field(app.dayDetailScreen, "lunar");
        assertEquals(8, lunar.lunarDay);
        assertEquals(6, lunar.getAuspiciousHours().split(", ").length);
        assertTrue(lunar.primaryStarText.length() > 0 && lunar.secondaryStarText.length() > 0);
        press(DOWN, DOWN);
        // Each DOWN moves the content 20 pixels up and each UP moves it 20 back.
        assertEquals(-40, app.dayDetailScreen.scrollOffset);
        press(UP);
        assertEquals(-20, app.dayDetailScreen.scrollOffset);
        press(FIRE);
        waitFor(MonthCanvas.class);

        Credentials.put("Reg", Credentials.EMPTY);
        // With no Reg value, '5' on the month view opens the form with menuIdx DN instead of the
        // detail.
        press('5');
        waitFor(Form.class);
        assertEquals("DN", app.menuIdx);
        // Back leaves the login form for the month, not for the detail that asked for it
        command("backCommand");
        waitFor(MonthCanvas.class);
    }

    /** Runs first, so that its detail is the first one this MIDlet shows. */
    @Test
    public void a_firstDayDetailInALeapMonthShowsTheMonthItRepeats() throws Exception {
        // '7' twice goes back to December 2017 and each '1' back one month to August 2017; RIGHT
        // and LEFT then step one day at a time to the 17th.
        press('7', '7', '1', '1', '1', '1');
        while (state.grid[state.row][state.col] < 17) press(RIGHT);
        while (state.grid[state.row][state.col] > 17) press(LEFT);
        assertEquals(8, state.month);
        assertEquals(2017, state.year);
        press('5');
        waitFor(DayDetailCanvas.class);
        paint();
        LunarCalendar lunar = (LunarCalendar) field(app.dayDetailScreen, "lunar");
        String[] stems = lunar.heavenlyStems, branches = lunar.earthlyBranches;
        // The hour indices are 1-based, hence the - 1, while the day, month and year indices are
        // used as they stand.
        assertEquals("Mậu Tý", stems[lunar.hourStem - 1] + " " + branches[lunar.hourBranch - 1]);
        // The leap sixth month began on 23 July, so 17 August is its 26th day, and day/month
        // report 6, the month it repeats.
        assertEquals("26/6", lunar.day + "/" + lunar.month);
        assertEquals("Bính Tý", stems[lunar.dayStem] + " " + branches[lunar.dayBranch]);
        assertEquals("Đinh Mùi", stems[lunar.monthStem] + " " + branches[lunar.monthBranch]);
        assertEquals("Đinh Dậu", stems[lunar.yearStem] + " " + branches[lunar.yearBranch]);
    }

    @Test
    public void birthDetailsRefuseBadInputAndStoreGoodInput() throws Exception {
        Credentials.put("birthday", Credentials.EMPTY);
        app.checkIndex("NSH");
        waitFor(Form.class);
        SettingsForm form = form();
        // Each refused row has one bad field in fill's order of hour, minute, day, month, year: an
        // empty hour, hour 24, minute 60, or 30 February.
        String[][] refused = {{"", "30", "1", "1", "1990"}, {"24", "0", "1", "1", "1990"},
                {"8", "60", "1", "1", "1990"}, {"8", "30", "30", "2", "1990"}};
        for (String[] input : refused) {
            fill(form, input);
            command("selectCommand");
            assertTrue(Arrays.toString(input), current() instanceof Form);
            assertEquals(Credentials.EMPTY, Credentials.get("birthday"));
        }
        fill(form, new String[] {"8", "30", "31", "3", "1990"});
        command("selectCommand");
        // back to the biorhythm that asked for the birthday
        waitFor(ChartCanvas.class);
        assertEquals("31", Credentials.get("NgaySinh"));
        app.checkIndex("TTLS");
        waitFor(Form.class);
        assertEquals("Nguyen An", form().nameField.getString());
        assertEquals("1990", form().yearOfBirthField.getString());
    }

    private static void fill(SettingsForm form, String[] input) {
        form.nameField.setString("Nguyen An");
        form.hourOfBirthField.setString(input[0]);
        form.minuteOfBirthField.setString(input[1]);
        form.dayOfBirthField.setString(input[2]);
        form.monthOfBirthField.setString(input[3]);
        form.yearOfBirthField.setString(input[4]);
    }

    @Test
    public void biorhythmNeedsABirthdayAndALoginThenScrollsAndOffersBirthDetails() throws Exception {
        Calendar birth = Calendar.getInstance();
        // Calendar months are 0-based, so 2 is March: 31 March 1990, stored as epoch milliseconds.
        birth.set(1990, 2, 31);
        Credentials.put("birthday", "" + birth.getTime().getTime());
        Credentials.put("Reg", Credentials.EMPTY);
        app.checkIndex("NSH");
        waitFor(Form.class);
        assertEquals("DN", app.menuIdx);

        Credentials.put("Reg", "#$*$#");
        app.checkIndex("NSH");
        waitFor(ChartCanvas.class);
        int[] before = paint();
        press(LEFT);
        assertFalse("left scrolls the chart", Arrays.equals(before, paint()));
        press('*');
        waitFor(MenuScreen.class);
        // The pop-up's first item opens the birth-details form, menuIdx TTLS.
        press(FIRE);
        waitFor(Form.class);
        assertEquals("TTLS", app.menuIdx);
    }

    @Test
    public void monthViewIsRedrawnAfterTheChartTookItsImage() throws Exception {
        Credentials.put("birthday", "" + System.currentTimeMillis());
        int[] month = paint();
        app.checkIndex("NSH");
        waitFor(ChartCanvas.class);
        paint();
        press('m');
        waitFor(MenuCanvas.class);
        // From entry 0 of the strip, LEFT twice wraps to entry 13, which opens the month view
        // again.
        press(LEFT, LEFT, FIRE);
        waitFor(MonthCanvas.class);
        assertTrue(Arrays.equals(month, paint()));
    }

    @Test
    public void monthMovesCrossYearEndsAndLandOnLeapFebruarysLastDay() throws Exception {
        press('3');
        assertEquals(1, state.month);
        assertEquals(2020, state.year);
        assertEquals(1, state.grid[state.row][state.col]);
        // LEFT on the 1st crosses into the previous month and selects its last day.
        press(LEFT);
        assertEquals(12, state.month);
        assertEquals(2019, state.year);
        assertEquals(31, state.grid[state.row][state.col]);

        // A month move selects the 1st, so three moves reach 1 March 2020 and LEFT lands on 29
        // February of the leap year.
        press('3', '3', '3', LEFT);
        assertEquals(2, state.month);
        assertEquals(29, state.grid[state.row][state.col]);
        press(RIGHT);
        assertEquals(3, state.month);
        assertEquals(1, state.grid[state.row][state.col]);
        // '9' moves forward a year; 2021 is not a leap year, so LEFT from 1 March lands on the
        // 28th.
        press('9', LEFT);
        assertEquals(2021, state.year);
        assertEquals(28, state.grid[state.row][state.col]);
    }
}
