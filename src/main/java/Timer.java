/**
 * Measures milliseconds since start; getTime keeps counting after stop, which only clears running.
 */
public class Timer {
  public boolean running=false;
  private long startTime;

  public void start() { startTime=System.currentTimeMillis(); running=true; }
  public void stop() { running=false; }
  public long getTime() { return System.currentTimeMillis()-startTime; }
}
