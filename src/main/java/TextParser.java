import java.util.Date;

import javax.microedition.lcdui.Graphics;

/**
 * Handles server responses and turns a small markup ([b], [/b], [color=#RRGGBB], [/color]) into
 * styled text segments for drawing.
 */
public final class TextParser {

  private LichPhuDong app;

  public int textWidth = 0;

  public int endY;

  private Date time;

  private String boldValue = null, colorValue = null;

  public TextParser(LichPhuDong vMid) {
    app = vMid;
  }

  /**
   * The first five characters are the tag, so a response must be at least five characters long.
   * The [err] and [txt] branches cut app.responseText, so it must already hold the same text.
   */
  public final void handleResponse(String response) {
    if (response.substring(0, 5).equals("[sid]")) {
      time = new Date();
      // Registration time is stored only once, in seconds since the epoch.
      if (Credentials.get("RegTime").equals(Credentials.EMPTY))
        Credentials.put("RegTime", "" + time.getTime() / 1000L);
      if (Credentials.get("Reg").equals(Credentials.EMPTY))
        Credentials.put("Reg", "#$*$#");
      app.responseText = "Đăng nhập thành công";
      app.display.setCurrent(app.textScreen);
    }
    if (response.substring(0, 5).equals("[err]")) {
      Credentials.put("Reg", Credentials.EMPTY);
      app.responseText = app.responseText.substring(5, app.responseText.indexOf("[/err]"));// Hien thi
      app.display.setCurrent(app.textScreen);
    }
    if (response.substring(0, 5).equals("[txt]")) {
      app.responseText = app.responseText.substring(5, app.responseText.indexOf("[/txt]"));// Hien thi
      app.display.setCurrent(app.textScreen);
    }
  }

  /**
   * Returns the segments followed by nulls; the array has a slot for each character of msg and
   * one more, so at least one null always follows. Each segment is a bold flag '0' or '1', then 8
   * color characters "0xRRGGBB", then the text.
   */
  public final String[] parseMarkup(Graphics g, String msg) {
    String[] message = new String[msg.length() + 1];

    for (int i = 0; i < message.length; i++)
      message[i] = null;

    boldValue = "0";// default
    colorValue = "0x000000";

    int count = 0, startAt = -1, lastStart = 0;

    for (int i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) == '[') {
        // A '[' directly after ']' means the tags are adjacent, so no text segment is emitted.
        if (i != 0 && msg.charAt(i - 1) != ']') {
          int endAt = i;
          message[count] = boldValue + colorValue;
          message[count] = message[count].concat(msg.substring(startAt, endAt));
          count++;
          startAt = -1;
        }
        if (msg.startsWith("[b]", i))
          boldValue = "1";
        if (msg.startsWith("[color=#", i))
          colorValue = "0x" + msg.substring(i + 8, i + 14);
        if (msg.startsWith("[/b]", i))
          boldValue = "0";
        // Closing a color switches to white, not back to the starting black.
        if (msg.startsWith("[/color]", i))
          colorValue = "0xffffff";
      }
      if (msg.charAt(i) == ']') {
        if (i != msg.length() - 1) {
          if (msg.charAt(i + 1) != '[') {
            startAt = i + 1;
          }
        }
      }
      // A message with no leading tag and no closing tag is returned whole as one default-styled
      // segment.
      if (startAt == -1 && msg.charAt(0) != '[') {
        if (msg.charAt(msg.length() - 1) != ']') {
          message[count] = boldValue + colorValue;
          message[count] = message[count].concat(msg);
          return message;
        } else {
          startAt = 0;
        }
      }
    }
    // Plain text after the last closing tag is the last segment.
    if (startAt > 0 && msg.charAt(msg.length() - 1) != ']')
      message[count] = boldValue + colorValue + msg.substring(startAt);
    return message;
  }

  /**
   * Draws segments until the first null. lastHeight carries where the previous segment ended so
   * the next one can continue on the same line. endY ends as the Y of the last segment.
   */
  public final void drawLines(Graphics g, String[] message, int X, int Y) {
    int i = 0;
    int lastHeight = 0;
    endY = 0;
    while (message[i] != null) {
      if (message[i].charAt(0) == '1') {
        app.mainCanvas.layout.font = app.mainCanvas.layout.font.derive(1);
      } else {
        app.mainCanvas.layout.font = app.mainCanvas.layout.font.derive(0);
      }
      String hexColor = message[i].substring(1, 9);// cat color ra
      int bigNum = 0;
      int count = 5;
      // Reads the six hex digits after "0x" from the highest digit down. For example, "0xff8000"
      // gives 15*16^5 + 15*16^4 + 8*16^2 = 0xff8000.
      for (int pos = 2; pos < hexColor.length(); pos++) {
        if (hexColor.charAt(pos) == 'A' || hexColor.charAt(pos) == 'a') {
          bigNum += 10 * pow16(16, count);
        } else if (hexColor.charAt(pos) == 'B' || hexColor.charAt(pos) == 'b') {
          bigNum += 11 * pow16(16, count);
        } else if (hexColor.charAt(pos) == 'C' || hexColor.charAt(pos) == 'c') {
          bigNum += 12 * pow16(16, count);
        } else if (hexColor.charAt(pos) == 'D' || hexColor.charAt(pos) == 'd') {
          bigNum += 13 * pow16(16, count);
        } else if (hexColor.charAt(pos) == 'E' || hexColor.charAt(pos) == 'e') {
          bigNum += 14 * pow16(16, count);
        } else if (hexColor.charAt(pos) == 'F' || hexColor.charAt(pos) == 'f') {
          bigNum += 15 * pow16(16, count);
        } else {
          bigNum += Integer.parseInt(hexColor.substring(pos, pos + 1)) * pow16(16, count);
        }
        count--;
      }
      g.setColor(bigNum);
      app.mainCanvas.layout.font.drawWrapped(g, message[i].substring(9), textWidth, 3, Y, app.mainCanvas.layout.font.getHeight(), lastHeight);// Font
      Y += (app.mainCanvas.layout.font.lineCount() - 1) * app.mainCanvas.layout.font.getHeight();
      lastHeight = app.mainCanvas.layout.font.getEndOffset();
      endY = Y;// Compute min height for Canvas
      i++;
    }
  }

  /**
   * Returns 16 to the power pow using 4-bit shifts; num is not read. For example, pow16(16, 2) =
   * 256.
   */
  private static int pow16(int num, int pow) {
    int retu = 1;
    for (int i = 1; i <= pow; i++) {
      retu = retu << 4;
    }
    return retu;
  }
}
