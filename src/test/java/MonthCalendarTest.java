/*
 * Checks that the app opens on today's day, month and year, that the 7-by-6 grid fits the screen
 * with the selected cell highlighted, and that presses move the selection, month and year. All
 * values are read from the app's shared CalendarState, so each assertion depends on the presses
 * before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Job 1: the month calendar that the MIDlet starts on. */
public class MonthCalendarTest extends EmulatorSupport {
    private static final int DOWN = -2, RIGHT = -4;

    @Test
    public void startsOnTodaysMonthWithTheGridFittingAndKeysMoving() throws Exception {
        CalendarState state = app.mainCanvas.state;
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH) + 1, state.month);
        assertEquals(today.get(Calendar.YEAR), state.year);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), state.grid[state.row][state.col]);

        int[] pixels = paint();
        int width = app.monthScreen.getWidth(), height = app.monthScreen.getHeight();
        // Seven columns and six rows of cells, plus the margins, must fit inside the screen's
        // width and height.
        assertTrue(state.leftMargin + 7 * state.cellWidth <= width - state.rightMargin);
        assertTrue(state.gridTop + 6 * state.cellHeight <= height - state.bottomMargin);
        // the selected day is drawn highlighted in its cell
        assertEquals(0xf8eca8, pixel(pixels, state.leftMargin + state.col * state.cellWidth + 1,
                state.gridTop + state.row * state.cellHeight + 1));

        int row = state.row;
        press(DOWN);
        // DOWN moves one row, unless the move crosses into another month, which the either-or
        // accepts.
        assertTrue(state.row == row + 1 || state.month != today.get(Calendar.MONTH) + 1);
        press('0', '3');
        // Calendar.MONTH is zero-based, so for May (4) this expects 6, and for December (11) it
        // wraps to 1.
        assertEquals((today.get(Calendar.MONTH) + 1) % 12 + 1, state.month);
        press('1', '1');
        assertEquals(today.get(Calendar.MONTH) == 0 ? 12 : today.get(Calendar.MONTH), state.month);
        press('0', '7', '7');
        assertEquals(today.get(Calendar.YEAR) - 2, state.year);
        press('9');
        assertEquals(today.get(Calendar.YEAR) - 1, state.year);
        press(RIGHT);
        paint();
        press('0');
        assertEquals(today.get(Calendar.DAY_OF_MONTH), state.grid[state.row][state.col]);
    }
}
