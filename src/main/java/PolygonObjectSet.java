/**
 * Objects by index; setObject past the end grows the set.
 */
public class PolygonObjectSet {
  private PolygonObject[] objects;

  public PolygonObjectSet(int size) { objects=new PolygonObject[size]; }

  public void setObject(int n,PolygonObject object) {
    if(n>=objects.length) objects=java.util.Arrays.copyOf(objects,n+1);
    objects[n]=object;
  }

  public PolygonObject getObject(int n) { return objects[n]; }
  public int size() { return objects.length; }

  /**
   * Orders each object's polygons by depth; the objects keep their indices.
   */
  public void orderByZ() {
    for(int n=0;n<objects.length;n++) objects[n].orderByZ();
  }
}
