/**
 * RePainter calls this once per tick; Game draws one frame in it.
 */
public interface RePaintable {
  public void repaint();
}
