/*
 * Checks how parseMarkup splits marked-up text into segments. Each segment is written as a bold
 * flag (1 or 0), the colour as 0x plus six hex digits, then the text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The markup rules the service's answers are drawn with. */
public class TextParserTest {
    /**
     * Segments are read up to the first null in the parsed array and that prefix is copied, so the
     * counting loop needs a null after the last segment.
     */
    private static String[] segments(String message) {
        String[] parsed = new TextParser(null).parseMarkup(null, message);
        int count = 0;
        while (parsed[count] != null) count++;
        return Arrays.copyOf(parsed, count);
    }

    @Test
    public void boldAndColourTagsStyleTheTextBetweenThem() {
        assertArrayEquals(new String[] {"10x990000Title", "00x000000 body"},
                segments("[b][color=#990000]Title[/color][/b][color=#000000] body[/color]"));
    }

    @Test
    public void closingAColourSwitchesToWhite() {
        // A stray [/b] still ends a segment: "after" and "...." come out separately, in the same
        // style.
        assertArrayEquals(new String[] {"00x00ff00green", "00xffffffafter", "00xffffff...."},
                segments("[color=#00ff00]green[/color]after[/b]...."));
    }

    @Test
    public void textAfterTheLastTagTagsAtTheEndAndManySegmentsAreAllKept() {
        assertArrayEquals(new String[] {"10x000000Title", "00x000000 body"}, segments("[b]Title[/b] body"));
        assertArrayEquals(new String[] {"10x000000bold"}, segments("[b]bold[/b]"));
        String many = "";
        // Fifteen repeats give fifteen bold x segments and fifteen plain y segments, 30 in all.
        for (int i = 0; i < 15; i++) many += "[b]x[/b]y";
        String[] parsed = segments(many);
        assertEquals(30, parsed.length);
        assertEquals("00x000000y", parsed[29]);
    }

    @Test
    public void textWithoutTagsIsOnePlainSegment() {
        assertArrayEquals(new String[] {"00x000000Đăng nhập thành công"}, segments("Đăng nhập thành công"));
    }
}
