/*
 * Drives the app against a separate service process through login, day commentary, the XOY form
 * and hexagram commentary, and checks the text each answer shows. Tests run in name order, so a_
 * logs in first and leaves the registration in Credentials for the later tests. Helpers open
 * screens through the menu and poll the app fields that the network thread fills. The process
 * lives for the whole class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 8, 9, 10 and the commentary of job 11, posted to the web service stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceJobsTest extends EmulatorSupport {
    private static final int LEFT = -3, RIGHT = -4, DOWN = -2, FIRE = -5;
    private static Process service;

    @BeforeClass
    public static void startStandIn() throws Exception {
        service = startService();
    }

    @AfterClass
    public static void stopStandIn() {
        service.destroy();
    }

    private static void openFromMenu(int... moves) throws Exception {
        press('m');
        waitFor(MenuCanvas.class);
        press(moves);
        press(FIRE);
    }

    /**
     * From the menu's starting entry, two LEFT moves reach the settings form, and selectCommand
     * submits it.
     */
    private static void logIn(String user, String password) throws Exception {
        app.checkIndex("LT");
        openFromMenu(LEFT, LEFT);
        waitFor(Form.class);
        SettingsForm form = form();
        form.usernameField.setString(user);
        form.passwordField.setString(password);
        command("selectCommand");
    }

    /** Waits until the network thread has shown an answer holding the given text. */
    private static String answer(String part) throws Exception {
        // Polls every 50 ms for about 5 seconds until a text screen shows an answer containing the
        // part, with the raw [txt] or [err] prefix already removed. On timeout it fails only if
        // the screen is not a TextCanvas.
        for (int i = 0; i < 100 && !(current() instanceof TextCanvas && app.responseText.contains(part)
                && !app.responseText.startsWith("[txt]") && !app.responseText.startsWith("[err]")); i++) {
            Thread.sleep(50);
        }
        assertTrue(app.responseText, current() instanceof TextCanvas);
        return app.responseText;
    }

    @Test
    public void a_loginStoresTheRegistrationOnceAndAWrongPasswordShowsTheServerMessage() throws Exception {
        logIn("demo", "");
        assertTrue("an empty field sends nothing", current() instanceof Form);
        // params stays null because the empty password stops the form from posting anything.
        assertEquals(null, app.params);

        logIn("demo", "secret");
        assertEquals("Đăng nhập thành công", answer("Đăng nhập"));
        assertNotEquals(Credentials.EMPTY, Credentials.get("Reg"));
        String regTime = Credentials.get("RegTime");
        // RegTime is kept in seconds, so it is compared with milliseconds divided by 1000, within
        // a minute.
        assertTrue(Math.abs(Long.parseLong(regTime) - System.currentTimeMillis() / 1000) < 60);

        logIn("demo", "wrong");
        assertTrue(app.responseText, answer("Sai tên").startsWith("Sai tên đăng nhập"));
        // A refused login clears Reg back to EMPTY.
        assertEquals(Credentials.EMPTY, Credentials.get("Reg"));
        assertEquals("a refused login keeps the trial's start", regTime, Credentials.get("RegTime"));

        logIn("demo", "secret");
        // No answer is awaited here: the loop waits up to about 5 seconds for Reg to be filled
        // again, and RegTime must keep the first login's value.
        for (int i = 0; i < 100 && Credentials.get("Reg").equals(Credentials.EMPTY); i++) Thread.sleep(50);
        assertEquals(regTime, Credentials.get("RegTime"));
    }

    @Test
    public void b_dayCommentaryPostsTheSelectedDateAndShowsTheMarkedUpAnswer() throws Exception {
        app.checkIndex("LT");
        waitFor(MonthCanvas.class);
        press(RIGHT, '*');
        waitFor(MenuScreen.class);
        press(FIRE);
        CalendarState state = app.mainCanvas.state;
        // The day, month and year are unpadded, as the service writes them, for example 5/3/2024.
        String date = state.grid[state.row][state.col] + "/" + state.month + "/" + state.year;
        assertTrue(app.responseText, answer("Bình giải ngày").startsWith("[b][color=#990000]Bình giải ngày " + date + "[/color]"));
        int[] pixels = paint();
        boolean titleColour = false;
        // Alpha is masked off, so any pixel drawn in the title's colour counts.
        for (int pixel : pixels) titleColour |= (pixel & 0xffffff) == 0x990000;
        assertTrue("the [color] markup is drawn", titleColour);

        // back to the month through the menu, where "Ngày hiện tại" returns to today
        press('m', FIRE, '*');
        waitFor(MenuScreen.class);
        press(DOWN, FIRE);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), state.grid[state.row][state.col]);
    }

    @Test
    public void c_xoyChecksTheDateAgainstTheMonthAndPostsIt() throws Exception {
        app.checkIndex("LT");
        openFromMenu(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        waitFor(Form.class);
        SettingsForm form = form();
        // Clearing params shows whether the next submit posts anything.
        app.params = null;
        form.xoyDayField.setString("31");
        form.xoyMonthField.setString("4");
        form.xoyYearField.setString("2024");
        form.xoyCycleField.setString("7");
        command("selectCommand");
        // April has 30 days, so day 31 is refused before posting. Changing only the month to 3
        // makes the same date valid.
        assertEquals("31 April is refused", null, app.params);
        form.xoyMonthField.setString("3");
        command("selectCommand");
        assertTrue(app.responseText, answer("XOY").contains("XOY từ 31/3/2024, chu kỳ 7 ngày"));
    }

    @Test
    public void d_hexagramCommentaryPostsTheThrownLines() throws Exception {
        app.checkIndex("GQ");
        waitFor(HexagramCanvas.class);
        for (int i = 0; i < 7; i++) {
            press('0');
            paint();
        }
        paint();
        String lines = app.gqScreen.getLines();
        // The service accepts only six lines, so getLines must return exactly six characters.
        assertEquals(6, lines.length());
        press('*');
        waitFor(MenuScreen.class);
        press(FIRE);
        assertTrue(app.responseText, answer("quẻ").contains("Bình giải quẻ " + lines));
    }
}
