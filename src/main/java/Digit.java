/*
 * Draws numbers from eleven images, digits 0-9 plus one shared separator frame, placing them left
 * to right by each frame's width.
 */
import java.awt.Graphics;

public class Digit {
    private Images images;

    public Digit(String prefix) {
        images = new Images("pics/" + prefix + "_digits_", ".gif", 11, "Digital font");
    }

    public void drawDigitString(Graphics G, int destX, int destY, String str) {
        int digitVal = 0; // 0-9 as a value or 10 for a separator (comma, dot or colon)
        int index = 0;
        int drawTo = destX;
        while (index < str.length()) {
            digitVal = -1;
            // Commas, dots and colons all use frame 10; other characters are skipped without
            // advancing.
            if (str.charAt(index) >= 48 && str.charAt(index) <= 57) {
                digitVal = str.charAt(index) - 48;
            }
            else if (str.charAt(index) == 44 || 
                     str.charAt(index) == 46 ||
                     str.charAt(index) == 58) {
                digitVal = 10;
            }
            if (digitVal > -1) {
                images.draw(G, drawTo, destY, digitVal);
                drawTo += images.getSize(digitVal).width;
            }
            index++;
        }
    }
    
    public void draw(Graphics G, int destX, int destY, int number) {
        drawDigitString(G, destX, destY, Integer.toString(number));
    }

    public void draw(Graphics G, int destX, int destY, double number) {
        // Truncates to one decimal before formatting: 3.78 becomes 37, then 3.7.
        drawDigitString(G, destX, destY, Double.toString((int)(number*10)/10.0));
    }

    /**
     * Prepends padding until the string reaches length, so padIntWith(7, '0', 3) gives "007";
     * longer strings are returned unchanged.
     */
    public static String padIntWith(int value, char padding, int length) {
      String s = Integer.toString(value);
      while (s.length() < length) {
        s = padding + s;
      }
      return s;
    }
}
