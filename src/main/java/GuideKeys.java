/*
 * Turns key events into four held steering flags, one each for left, right, up and down. A press
 * sets the flag whose code matches the key, and a release clears it. Game registers one instance
 * as a key listener for each track, while the tests set the flags directly instead of sending
 * keys.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GuideKeys implements KeyListener {
  private int left,right,up,down;
  public boolean leftPressed,rightPressed,upPressed,downPressed;

  /**
   * The last two codes, fire keys, are taken but not followed.
   */
  public GuideKeys(int left,int right,int up,int down,int fire1,int fire2) {
    this.left=left; this.right=right; this.up=up; this.down=down;
  }

  /**
   * These are separate ifs, not else-if, so a code bound to two directions sets both flags.
   */
  private void set(int keyCode,boolean pressed) {
    if(keyCode==left)  leftPressed=pressed;
    if(keyCode==right) rightPressed=pressed;
    if(keyCode==up)    upPressed=pressed;
    if(keyCode==down)  downPressed=pressed;
  }

  public void keyPressed(KeyEvent ke) { set(ke.getKeyCode(),true); }
  public void keyReleased(KeyEvent ke) { set(ke.getKeyCode(),false); }
  public void keyTyped(KeyEvent ke) { }
}
