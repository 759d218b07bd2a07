import java.awt.Graphics;

/**
 * Polygons drawn in index order; setPolygon past the end grows the object.
 */
public class PolygonObject {
  private DoublePolygon[] polygons;

  public PolygonObject(int size) { polygons=new DoublePolygon[size]; }

  public void setPolygon(int n,DoublePolygon polygon) {
    if(n>=polygons.length) polygons=java.util.Arrays.copyOf(polygons,n+1);
    polygons[n]=polygon;
  }

  public DoublePolygon getPolygon(int n) { return polygons[n]; }
  public int size() { return polygons.length; }

  /**
   * Puts the deepest polygons first, so the nearer ones are drawn over them.
   */
  void orderByZ() {
    java.util.Arrays.sort(polygons,new java.util.Comparator<DoublePolygon>() {
      public int compare(DoublePolygon a,DoublePolygon b) { return Float.compare(b.z,a.z); }
    });
  }

  /**
   * A moved copy; the points of this object stay as they are.
   */
  public PolygonObject multiply(Matrix33 matrix) {
    PolygonObject moved=new PolygonObject(size());
    for(int n=0;n<size();n++) {
      DoublePolygon from=polygons[n];
      DoublePolygon to=new DoublePolygon(from.points.length);
      for(int p=0;p<from.points.length;p++) to.setPoint(p,Matrix33.multiply(matrix,from.points[p]));
      to.setColor(from.color);
      to.setZ(from.z);
      moved.polygons[n]=to;
    }
    return moved;
  }

  public void draw(Graphics g) {
    for(int n=0;n<size();n++) {
      DoublePolygon polygon=polygons[n];
      int[] xs=new int[polygon.points.length],ys=new int[polygon.points.length];
      for(int p=0;p<xs.length;p++) { xs[p]=Math.round(polygon.points[p].x); ys[p]=Math.round(polygon.points[p].y); }
      g.setColor(polygon.color);
      g.fillPolygon(xs,ys,xs.length);
    }
  }

  /**
   * Points t of the way from a to b, polygon by polygon; colors and depths are a's.
   */
  public static PolygonObject getInterpolatedPolygonObject(PolygonObject a,PolygonObject b,float t) {
    PolygonObject result=new PolygonObject(a.size());
    for(int n=0;n<a.size();n++) {
      DoublePolygon from=a.polygons[n],to=b.polygons[n];
      DoublePolygon polygon=new DoublePolygon(from.points.length);
      for(int p=0;p<from.points.length;p++) {
        polygon.setPoint(p,Vector2.add(Vector2.multiply(from.points[p],1.0f-t),Vector2.multiply(to.points[p],t)));
      }
      polygon.setColor(from.color);
      polygon.setZ(from.z);
      result.polygons[n]=polygon;
    }
    return result;
  }
}
