import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font read from a .fnt resource: one line of words naming the MIDP face (system, monospace,
 * proportional), style (plain, bold, italic) and size (small, medium, large). Text is drawn
 * through the MIDP Font, so every character the phone knows, Vietnamese included, shows.
 */
public final class BitmapFont {
  private Font font;
  private int face = Font.FACE_SYSTEM;
  private int size = Font.SIZE_MEDIUM;
  /** Lines drawn by the last wrapped draw. */
  private int lineCount = 0;
  /** X where the last wrapped draw ended. */
  private int endOffset = 0;

  public BitmapFont(String path) {
    int style = Font.STYLE_PLAIN;
    String text = "";
    try {
      InputStream in = getClass().getResourceAsStream(path);
      StringBuffer buffer = new StringBuffer();
      int ch;
      while ((ch = in.read()) != -1) {
        buffer.append((char) ch);
      }
      in.close();
      text = buffer.toString() + " ";
    } catch (IOException e) {
      System.out.println("Error loading font " + path + " : " + e);
    }
    int start = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) > ' ') {
        continue;
      }
      String word = text.substring(start, i);
      start = i + 1;
      if (word.equals("monospace")) face = Font.FACE_MONOSPACE;
      else if (word.equals("proportional")) face = Font.FACE_PROPORTIONAL;
      else if (word.equals("bold")) style = Font.STYLE_BOLD;
      else if (word.equals("italic")) style = Font.STYLE_ITALIC;
      else if (word.equals("small")) size = Font.SIZE_SMALL;
      else if (word.equals("large")) size = Font.SIZE_LARGE;
    }
    font = Font.getFont(face, style, size);
  }

  private BitmapFont(BitmapFont base, int style) {
    face = base.face;
    size = base.size;
    font = Font.getFont(face, style, size);
  }

  /** The same face and size in another style: 1 is bold, 0 plain. */
  public final BitmapFont derive(int style) {
    return new BitmapFont(this, style);
  }

  public final int getHeight() {
    return font.getHeight();
  }

  public final int stringWidth(String text) {
    return font.stringWidth(text);
  }

  /**
   * Places the text from the anchor bits: HCENTER before RIGHT, so 5 (HCENTER | LEFT) centres;
   * BOTTOM, BASELINE and VCENTER move it up, anything else is its top.
   */
  public final void drawText(Graphics g, String text, int x, int y, int anchor) {
    if ((anchor & Graphics.HCENTER) != 0) {
      x -= font.stringWidth(text) / 2;
    } else if ((anchor & Graphics.RIGHT) != 0) {
      x -= font.stringWidth(text);
    }
    if ((anchor & Graphics.BOTTOM) != 0) {
      y -= font.getHeight();
    } else if ((anchor & Graphics.BASELINE) != 0) {
      y -= font.getBaselinePosition();
    } else if ((anchor & Graphics.VCENTER) != 0) {
      y -= font.getHeight() / 2;
    }
    g.setFont(font);
    g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws text word by word, the first line from firstX and the others from x, breaking before a
   * word that would pass width and at '\n'. Keeps the line count and the x where the text ended.
   */
  public final void drawWrapped(Graphics g, String text, int width, int x, int y, int lineHeight,
      int firstX) {
    int cursor = firstX;
    lineCount = 1;
    int start = 0;
    while (start < text.length()) {
      if (text.charAt(start) == '\n') {
        cursor = x;
        y += lineHeight;
        lineCount++;
        start++;
        continue;
      }
      // A word and the spaces after it
      int end = start;
      while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') end++;
      int wordEnd = end;
      while (end < text.length() && text.charAt(end) == ' ') end++;
      String word = text.substring(start, wordEnd);
      if (cursor > x && cursor + font.stringWidth(word) > width) {
        cursor = x;
        y += lineHeight;
        lineCount++;
      }
      drawText(g, text.substring(start, end), cursor, y, Graphics.TOP | Graphics.LEFT);
      cursor += font.substringWidth(text, start, end - start);
      start = end;
    }
    endOffset = cursor;
  }

  public final int lineCount() {
    return lineCount;
  }

  public final int getEndOffset() {
    return endOffset;
  }
}
