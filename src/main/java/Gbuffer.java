import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * An off-screen picture of the applet's size with a background to clear it with.
 */
public class Gbuffer extends AppletMediaBase {
  public Background bg;
  public Graphics bufferG;
  private Image buffer;

  public Gbuffer(Background bg) { this.bg=bg; }

  /**
   * Needs the applet on screen, since an applet not yet shown makes no picture.
   */
  public void init() {
    Dimension d=applet.getSize();
    buffer=applet.createImage(d.width,d.height);
    bufferG=buffer.getGraphics();
  }

  public void clear() { bg.draw(bufferG); }

  public void draw(Graphics g) { g.drawImage(buffer,0,0,applet); }
}
