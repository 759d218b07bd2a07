/*
 * Tracks the mouse position and a pressed flag through AWT listener callbacks, and getMouseMove
 * returns the motion since its previous call. Any button press or release sets or clears slot 0,
 * and no code here sets slot 1.
 */
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GuideMouse implements MouseListener,MouseMotionListener {
  private boolean[] button = new boolean[2];
  private int[] place      = new int[2];
  private int[] oldPlace   = new int[2];

  public GuideMouse() { }
  public boolean isPressed(int button) { return this.button[button]; }
  /**
   * Returns the distance moved since the last read, then takes the current position as the new
   * start. Two calls with no movement between them give 0,0 the second time.
   */
  public Point getMouseMove() {
    Point p=new Point(place[0]-oldPlace[0],place[1]-oldPlace[1]);
    oldPlace[0]=place[0]; oldPlace[1]=place[1];
    return p;
  }

  public void mouseClicked(MouseEvent me) { }
  public void mousePressed(MouseEvent me) { button[0]=true; }
  public void mouseReleased(MouseEvent me) { button[0]=false; }
  public void mouseExited(MouseEvent me) { }
  /**
   * Resetting both positions on entry means the first read after the pointer enters gives no jump.
   */
  public void mouseEntered(MouseEvent me) { 
    place[0]=me.getX(); place[1]=me.getY();
    oldPlace[0]=place[0]; oldPlace[1]=place[1]; 
  }

  /**
   * Motion while dragging is not recorded, so moves made with a button held do not show up in
   * getMouseMove.
   */
  public void mouseDragged(MouseEvent me) { }
  public void mouseMoved(MouseEvent me) { place[0]=me.getX(); place[1]=me.getY(); }
}
