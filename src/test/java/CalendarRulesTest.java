/*
 * Checks pure calendar rules without the emulator: LunarCalendar's Gregorian-to-lunar conversion
 * and its stem and branch indices, a day-by-day walk from 1921 to 2019, the bad-star text,
 * CalendarModel's Monday-first month grid and DayTable's biorhythm values. LunarCalendar fields
 * are read only after computeLunarDate has filled them, and computeStars is called only after
 * that.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/** The lunar conversion, the month grid and the biorhythm cycles that the day screens rest on. */
public class CalendarRulesTest {
    /**
     * A new instance for each date keeps the asserts independent; the stem and branch fields are
     * indices into heavenlyStems and earthlyBranches.
     */
    private static String lunar(int day, int month, int year) {
        LunarCalendar lunar = new LunarCalendar();
        lunar.computeLunarDate(1, day, month, year, true);
        return lunar.lunarDay + "/" + lunar.lunarMonth + " " + lunar.heavenlyStems[lunar.yearStem] + " "
                + lunar.earthlyBranches[lunar.yearBranch] + ", ngày " + lunar.heavenlyStems[lunar.dayStem]
                + " " + lunar.earthlyBranches[lunar.dayBranch];
    }

    @Test
    public void tetStartsTheLunarYear() {
        assertEquals("1/1 Kỷ Hợi, ngày Qúy Dậu", lunar(5, 2, 2019));
        // The day before Tết is 30/12 and still takes the previous year's names, Mậu Tuất.
        assertEquals("30/12 Mậu Tuất, ngày Nhâm Thân", lunar(4, 2, 2019));
        assertEquals("1/1 Canh Thìn, ngày Qúy Tị", lunar(5, 2, 2000));
        assertEquals("1/1 Canh Ngọ, ngày Nhâm Thìn", lunar(27, 1, 1990));
        // January before Tết reads the previous year's row
        assertEquals("23/11 Canh Thân, ngày Giáp Tý", lunar(1, 1, 1921));
    }

    @Test
    public void aLeapMonthRepeatsItsNumber() {
        // 2017 has a leap sixth month from 23 July to 21 August
        assertEquals("29/6 Đinh Dậu, ngày Canh Tuất", lunar(22, 7, 2017));
        // After 29/6 comes 1/6 again, because the leap month reports the number it repeats, while
        // the day stems keep stepping from Canh Tuất to Tân Hợi.
        assertEquals("1/6 Đinh Dậu, ngày Tân Hợi", lunar(23, 7, 2017));
        assertEquals("30/6 Đinh Dậu, ngày Canh Thìn", lunar(21, 8, 2017));
        assertEquals("1/7 Đinh Dậu, ngày Tân Tị", lunar(22, 8, 2017));
    }

    @Test
    public void everyDayOfTheTableFollowsTheDayBefore() {
        LunarCalendar lunar = new LunarCalendar();
        // Seeded with the lunar date of the day before the walk, which matches 1 January 1921
        // being 23/11 in tetStartsTheLunarYear.
        int day = 22, month = 11; // 31 December 1920
        for (int year = 1921; year <= 2019; year++) {
            for (int m = 1; m <= 12; m++) {
                for (int d = 1; d <= LunarCalendar.daysInMonth(m, year); d++) {
                    lunar.computeLunarDate(1, d, m, year, true);
                    String date = d + "/" + m + "/" + year + " " + lunar.day + "/" + lunar.month;
                    // month % 12 + 1 turns 12 into 1, so the first lunar month may follow the
                    // twelfth.
                    if (lunar.day == 1) {
                        // a new month after 29 or 30 days; a leap month repeats the number
                        assertTrue(date, day >= 29 && (lunar.month == month % 12 + 1 || lunar.month == month));
                    } else {
                        // Any other day must be exactly one more than the day before, at most 30,
                        // in the same month.
                        assertTrue(date, lunar.day == day + 1 && lunar.day <= 30 && lunar.month == month);
                    }
                    day = lunar.day;
                    month = lunar.month;
                }
            }
        }
    }

    @Test
    public void badStarsFollowTheMonthsRules() {
        LunarCalendar lunar = new LunarCalendar();
        // 30/3/2018 is a Tân Dậu day in the second lunar month
        lunar.computeLunarDate(1, 30, 3, 2018, true);
        lunar.computeStars();
        assertTrue(lunar.secondaryStarText, lunar.secondaryStarText.contains("Âm Thác"));
        // 3/8/1979 (11/6, Nhâm Dần) matches no bad star
        lunar.computeLunarDate(1, 3, 8, 1979, true);
        lunar.computeStars();
        // The instance is reused, so this also requires that the earlier Âm Thác match is not left
        // in secondaryStarText.
        assertEquals("", lunar.secondaryStarText);
    }

    @Test
    public void monthLengthsTakeTheMonthFromOneToTwelve() {
        assertEquals(31, LunarCalendar.daysInMonth(3, 2019));
        assertEquals(30, LunarCalendar.daysInMonth(4, 2019));
        assertEquals(28, LunarCalendar.daysInMonth(2, 2019));
        assertEquals(29, LunarCalendar.daysInMonth(2, 2020));
    }

    @Test
    public void theGridStartsOnMondayAndFebruaryFollowsLeapYears() {
        CalendarModel model = new CalendarModel();
        model.setMonthYear(2, 2020);
        // Cells outside the month hold -1; 1 February 2020 is a Saturday, column 5 when Monday is
        // column 0.
        int[][] grid = model.buildGrid();
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, 1, 2}, grid[0]);
        assertArrayEquals(new int[] {24, 25, 26, 27, 28, 29, -1}, grid[4]);
        model.setMonthYear(2, 2100);
        grid = model.buildGrid();
        // 2100 is not a leap year and its 1 February is a Monday, so 28 days fill rows 0 to 3
        // exactly and row 4 starts blank.
        assertEquals(28, grid[3][6]);
        assertEquals(-1, grid[4][0]);
        // December 2019 starts on a Sunday and needs the sixth row
        model.setMonthYear(12, 2019);
        assertArrayEquals(new int[] {30, 31, -1, -1, -1, -1, -1}, model.buildGrid()[5]);
        // getRowCount gives the index of the row holding the last day, not a count of rows, and
        // getLastColumn gives that day's column.
        assertEquals(5, model.getRowCount(12, 2019));
        assertEquals(1, model.getLastColumn(12, 2019));
    }

    @Test
    public void cyclesStartAtZeroAndPeakAtAQuarter() {
        Date birth = new Date(0);
        DayTable table = new DayTable("", birth, birth, 24);
        for (int cycle = 1; cycle <= 3; cycle++) {
            assertEquals(0, table.get2(cycle, 0).toLong());
        }
        // Cycle 2 reaches 100 at day 7 and -100 at day 21, a quarter and three quarters of a
        // 28-day period.
        assertEquals(100, table.get2(2, 7).toLong());
        assertEquals(-100, table.get2(2, 21).toLong());
        assertEquals(0, table.get2(1, 23).toLong());
    }
}
