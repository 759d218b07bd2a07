import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GuideMouse implements MouseListener,MouseMotionListener {
  private boolean[] button = new boolean[2];
  private int[] place      = new int[2];
  private int[] oldPlace   = new int[2];

  public GuideMouse() { };
  public boolean isPressed(int button) { return this.button[button]; }
  /**
   * Returns movement since the previous call and makes the current position the new baseline, so a
   * second call gives zero.
   */
  public java.awt.Point getMouseMove() {
    java.awt.Point p=new java.awt.Point(place[0]-oldPlace[0],place[1]-oldPlace[1]);
    oldPlace[0]=place[0]; oldPlace[1]=place[1];
    return p;
  }

  public void mouseClicked(java.awt.event.MouseEvent me) { }
  public void mousePressed(java.awt.event.MouseEvent me) { button[0]=true; }
  public void mouseReleased(java.awt.event.MouseEvent me) { button[0]=false; }
  public void mouseExited(java.awt.event.MouseEvent me) { }
  /**
   * Resetting the baseline here keeps movement made outside the component from showing as one
   * jump.
   */
  public void mouseEntered(java.awt.event.MouseEvent me) { 
    place[0]=me.getX(); place[1]=me.getY();
    oldPlace[0]=place[0]; oldPlace[1]=place[1]; 
  }

  public void mouseDragged(java.awt.event.MouseEvent me) { }
  public void mouseMoved(java.awt.event.MouseEvent me) { place[0]=me.getX(); place[1]=me.getY(); }
}
