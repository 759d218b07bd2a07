/**
 * Calls repaint every ms milliseconds until exit is set.
 */
public class RePainter implements Runnable {
  public boolean exit=false;
  private RePaintable target;
  private int ms;

  public RePainter(RePaintable target,int ms) { this.target=target; this.ms=ms; }

  public void run() {
    // Exit is checked only between frames, so a frame under way always finishes.
    while(!exit) {
      // The deadline is taken before the repaint, so drawing time counts toward the period, and a
      // frame slower than ms starts the next one at once.
      long next=System.currentTimeMillis()+ms;
      target.repaint();
      long wait=next-System.currentTimeMillis();
      // An interrupt ends the loop.
      try { if(wait>0) Thread.sleep(wait); } catch(InterruptedException e) { exit=true; }
    }
  }
}
