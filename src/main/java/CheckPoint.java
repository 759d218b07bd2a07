/**
 * Holds one checkpoint's x position along the ground, fixed at construction.
 */
public class CheckPoint {
  public int place;
  public CheckPoint(int x) { place=x; }
}
