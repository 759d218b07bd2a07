/*
 * Draws a result page for six tracks and blocks the caller until it has been shown for showTime
 * milliseconds. reset clears the scores.
 */
import java.awt.Graphics;

public class ResultScreen {
  public Images images=null;
  public Sounds sounds=null;
  public Timer timer=new Timer();
  public int[] trackPoints={0,0,0,0,0,0};
  private int[] soundLengths=new int[1];
  public int totalPoints=0;
  static final int showTime=4000;

  public ResultScreen() {
    images=new Images("pics/result_",".jpg",1,"Result screen");
    images.cornerTouchPoint();
  }
  
  /**
   * Shows each track's points and the total, and holds them for showTime milliseconds.
   */
  public void showResults(Gbuffer buffer,Graphics graphics) {
    images.draw(buffer.bufferG,0,0,0);
    // Rows are 28 pixels apart, so track 6 lands at y=290, above the total at y=400.
    for(int n=0;n<trackPoints.length;n++) {
      SlidingInfoPad.whiteDigit.draw(buffer.bufferG,220,150+n*28,n+1);
      SlidingInfoPad.whiteDigit.draw(buffer.bufferG,420,150+n*28,trackPoints[n]);
    }
    SlidingInfoPad.whiteDigit.draw(buffer.bufferG,420,400,totalPoints);
    buffer.draw(graphics);
    timer.start();
    // Polls every 100 ms, so the wait can overrun by about that much; an interrupt ends it early.
    while(timer.getTime()<showTime) {
      try { Thread.sleep(100); } catch(InterruptedException e) { break; }
    }
    timer.stop();
  }
  
  public void reset() {
    totalPoints=0;
    for(int n=0;n<trackPoints.length;n++) {
      trackPoints[n]=0;
    }
  }
}
