import java.awt.Color;

/**
 * A filled polygon with float points, a color and a depth.
 */
public class DoublePolygon {
  Vector2[] points;
  Color color=Color.black;
  float z;

  public DoublePolygon(int amount) { points=new Vector2[amount]; }

  public void setPoint(int n,Vector2 point) { points[n]=point; }
  public void setColor(Color color) { this.color=color; }
  public void setZ(float z) { this.z=z; }
}
