/**
 * Ranks two scores: true when score a should stand above score b.
 */
public interface HiscoreOrder {
  public boolean isBetterThan(int a,int b);
}
