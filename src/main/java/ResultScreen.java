import java.awt.Graphics;

public class ResultScreen {
  public Images images=null;
  public Sounds sounds=null;
  public Timer timer=new Timer();
  public int[] trackPoints={0,0,0,0,0,0};
  private int[] soundLengths=new int[1];
  public int totalPoints=0;

  public ResultScreen() {
    images=new Images("pics/result_",".jpg",1,"Result screen");
    images.cornerTouchPoint();
  }
  
  public void showResults(Gbuffer buffer,Graphics graphics) {
  }
  
  public void reset() {
    totalPoints=0;
    for(int n=0;n<trackPoints.length;n++) {
      trackPoints[n]=0;
    }
  }
}
