import java.awt.Graphics;

/**
 * One glyph's box in the font picture.
 */
public class BitmapFontChar {
  public Vector2 place;
  public Vector2 size;

  public BitmapFontChar(Vector2 place,Vector2 size) { this.place=place; this.size=size; }

  public void draw(Graphics g,Images bitmap,Vector2 to) { bitmap.draw(g,to,place,size,0); }
}
