/**
 * Ranks larger scores as better, and Hiscores uses this order by default.
 */
public class HiscoreOrderAsc implements HiscoreOrder {
  public boolean isBetterThan(int a,int b) { return a>b; }
}
