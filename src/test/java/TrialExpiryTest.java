import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 15: 30 days after the first login the MIDlet ends when it is started. */
public class TrialExpiryTest extends EmulatorSupport {
    private static final long DAY = 24 * 60 * 60;

    @Test
    public void startingThirtyDaysAfterTheFirstLoginEndsTheMidlet() throws Exception {
        assertSame(app, MIDletBridge.getCurrentMIDlet());
        Credentials.put("RegTime", "" + (System.currentTimeMillis() / 1000 - 30 * DAY));
        MIDletBridge.getMIDletAccess(app).startApp();
        assertNull("the MIDlet has ended", MIDletBridge.getMIDletAccess());
    }
}
