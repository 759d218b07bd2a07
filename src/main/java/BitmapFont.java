/*
 * Cuts a character sheet image into glyph rectangles by finding white marker pixels, then draws
 * and measures text with those rectangles. parse runs from the constructor and walks six rows in
 * order: capitals, lower case, digits, ASCII 33-47, ASCII 58-64 and six Scandinavian letters.
 * moveToNextY finds each row and parseRow splits it. If a marker is missing, the exception is
 * printed and parsed stays false, after which getFontHeight, getLength and draw return 0 or do
 * nothing.
 */
import java.awt.Graphics;

public class BitmapFont {
    protected Images bitmap;
    /**
     * White with the alpha byte masked off, so marker pixels match whatever their transparency.
     */
    protected static final int markColor = 0x00FFFFFF;
    protected static final int markMask = 0x00FFFFFF;
    /**
     * These glyph tables are filled by parse, one per sheet row, and are indexed by the character
     * code minus the row's first code.
     */
    protected BitmapFontChar [] capital = new BitmapFontChar[26];
    protected BitmapFontChar [] alpha = new BitmapFontChar[26];
    protected BitmapFontChar [] numeric = new BitmapFontChar[10];
    protected BitmapFontChar [] special = new BitmapFontChar[15];
    protected BitmapFontChar [] special2 = new BitmapFontChar[7];
    protected BitmapFontChar [] special3 = new BitmapFontChar[6];
    public boolean parsed = false;

    public BitmapFont(Images bitmap) {
        this.bitmap = bitmap;
        parse();
    }

    protected void parse() {
        try {
            Vector2 cursor = new Vector2(0, 0);
            int [] pixels = bitmap.getPixels(0);
            // The first row's glyphs run from the top of the image down to the first marker in
            // column 0, so its height is that marker's y.
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY(), 26, pixels, capital);
            // For each later row, the cursor steps past the previous marker and finds the next
            // marker in column 0 as the row's top. It starts one pixel below that and finds the
            // marker beneath; the distance between them is the row height.
            cursor.y += 1;
            moveToNextY(pixels, cursor);
            cursor.y += 1;
            int startY = cursor.intY();
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY() - startY, 26, pixels, alpha);
            cursor.y += 1;
            moveToNextY(pixels, cursor);
            cursor.y += 1;
            startY = cursor.intY();
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY() - startY, 10, pixels, numeric);
            cursor.y += 1;
            moveToNextY(pixels, cursor);
            cursor.y += 1;
            startY = cursor.intY();
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY() - startY, 15, pixels, special);
            cursor.y += 1;
            moveToNextY(pixels, cursor);
            cursor.y += 1;
            startY = cursor.intY();
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY() - startY, 7, pixels, special2);
            cursor.y += 1;
            moveToNextY(pixels, cursor);
            cursor.y += 1;
            startY = cursor.intY();
            moveToNextY(pixels, cursor);
            parseRow(cursor, cursor.intY() - startY, 6, pixels, special3);
            parsed = true;
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Walks right along a marker row, where each glyph lies between a pair of markers. With a left
     * marker at 10 and a right one at 17, the glyph covers columns 11 to 16, width 6. The
     * rectangle reaches height pixels up and includes the marker row, hence height + 1. Reaching
     * the last column before a marker is found throws.
     */
    protected void parseRow(Vector2 cursor, 
                            int height,
                            int amount,
                            int [] pixels, 
                            BitmapFontChar [] table) 
        throws Exception {
        int fromX = 0;
        for (int i = 0; i < amount; i++) {
          cursor.x += 1;
          fromX = cursor.intX();
          while (cursor.x < bitmap.xs - 1 && isMarkColor(pixels, cursor) == false) {
            cursor.x += 1;
          }
          if (cursor.x >= bitmap.xs - 1) {
            throw new Exception("Font parse error, X:" + cursor.x + "  Y:" + cursor.y);
          }
          table[i] = new BitmapFontChar(new Vector2(fromX, cursor.intY() - height), 
                                        new Vector2(cursor.intX() - fromX, height + 1));
          // After a glyph the scan skips to the next left marker, except after the last glyph, so
          // a row needs no trailing marker.
          cursor.x += 1;
          // When the last character is found, don't move to old line in a bitmap
          if (i < amount - 1) {
              while (cursor.x < bitmap.xs - 1 && isMarkColor(pixels, cursor) == false) {
                  cursor.x += 1;
              }
          }
          if ((cursor.x >= bitmap.xs - 1) && i < amount - 1) {
              throw new Exception("Font parse error, X:" + cursor.x + "  Y:" + cursor.y);
          }
        }
        // Reset so that the next moveToNextY scans column 0.
        cursor.x = 0;
    }

	protected void moveToNextY(int pixels [], Vector2 cursor)
	  throws Exception {
	  // Moves down the current column until it finds a marker, and throws if the bottom row is
	  // reached first.
	  while (cursor.y < bitmap.ys - 1 && isMarkColor(pixels, cursor) == false) {
		cursor.y += 1;
	  }
	  if (cursor.y >= bitmap.ys - 1) {
        throw new Exception("Font parse error, X:" + cursor.x + "  Y:" + cursor.y);
	  }
	}

    protected boolean isMarkColor(int pixels [], Vector2 position) {
        int index = 0;
        // Pixels are stored row-major with xs per row.
        index = position.intX() + position.intY() * bitmap.xs;
        return (pixels[index] & markMask) == markColor;
    }

    public int getFontHeight() {
        // Height of the first sheet row, taken from 'A'.
        if (parsed == false) return 0;
        return capital[0].size.intY();
    }

    /**
     * Each glyph adds its width plus a one-pixel gap, and a space counts as 'a', as in draw.
     * Characters that draw skips add nothing.
     */
    public int getLength(String text) {
        if (parsed == false) return 0;
        float textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            char chr = text.charAt(i);
            if (chr >= 65 && chr <= 90) {
                textLength += capital[chr - 65].size.x + 1;
            }
            else if (chr >= 97 && chr <= 122) {
                textLength += alpha[chr - 97].size.x + 1;
            }
            else if (chr >= 48 && chr <= 57) {
                textLength += numeric[chr - 48].size.x + 1;
            }
            else if (chr >= 33 && chr <= 47) {
                textLength += special[chr - 33].size.x + 1;
            }
            else if (chr >= 58 && chr <= 64) {
                textLength += special2[chr - 58].size.x + 1;
            }
            else if ("ÅÄÖåäö".indexOf(chr) >= 0) {
                textLength += special3["ÅÄÖåäö".indexOf(chr)].size.x + 1;
            }
            else if (chr == 32) {
                textLength += alpha[0].size.x + 1;
            }
        }
        return (int)textLength;
    }

    /**
     * pos marks the bottom of the text. Drawing starts one font height above it, and each glyph
     * advances the pen by its width plus one pixel.
     */
    public void draw(Graphics G, Vector2 pos, String text) {
        if (parsed == false) return;
        Vector2 drawTo = new Vector2(pos);
        drawTo.y -= getFontHeight();
        for (int i = 0; i < text.length(); i++) {
            char drawThis = text.charAt(i);
            if (drawThis >= 65 && drawThis <= 90) {
                int index = drawThis - 65;
                capital[index].draw(G, bitmap, drawTo);
                drawTo.x += capital[index].size.x + 1;
            }
            else if (drawThis >= 97 && drawThis <= 122) {
                int index = drawThis - 97;
                alpha[index].draw(G, bitmap, drawTo);
                drawTo.x += alpha[index].size.x + 1;
            }
            else if (drawThis >= 48 && drawThis <= 57) {
                int index = drawThis - 48;
                numeric[index].draw(G, bitmap, drawTo);
                drawTo.x += numeric[index].size.x + 1;
            }
            else if (drawThis >= 33 && drawThis <= 47) {
                int index = drawThis - 33;
                special[index].draw(G, bitmap, drawTo);
                drawTo.x += special[index].size.x + 1;
            }
            else if (drawThis >= 58 && drawThis <= 64) {
                int index = drawThis - 58;
                special2[index].draw(G, bitmap, drawTo);
                drawTo.x += special2[index].size.x + 1;
            }
            // Scandinavian characters --------------------------------
            else if (drawThis == 'å' || drawThis == 'Å' ||
                     drawThis == 'ä' || drawThis == 'Ä' ||
                     drawThis == 'ö' || drawThis == 'Ö') {
                // Maps to the sheet order Å, Ä, Ö, å, ä, ö, the same order as the lookup string in
                // getLength; Å keeps the default 0.
                int index = 0;
                if (drawThis == 'Ä')
                    index = 1;
                if (drawThis == 'Ö')
                    index = 2;
                if (drawThis == 'å')
                    index = 3;
                if (drawThis == 'ä')
                    index = 4;
                if (drawThis == 'ö')
                    index = 5;
                special3[index].draw(G, bitmap, drawTo);
                drawTo.x += special3[index].size.x + 1;
            }
            else if (drawThis == 32) {
                drawTo.x += alpha[0].size.x + 1;
            }
        }
    }
}
