/**
 * A 2D vector in screen pixels; y grows downward.
 */
public class Vector2 {
  public float x,y;

  public Vector2(float x,float y) { this.x=x; this.y=y; }
  public Vector2(Vector2 v) { this(v.x,v.y); }

  /**
   * The cast rounds toward zero, so -0.5 gives 0, not -1.
   */
  public int intX() { return (int)x; }
  public int intY() { return (int)y; }
  public float length() { return (float)Math.sqrt(x*x+y*y); }

  public static Vector2 add(Vector2 a,Vector2 b) { return new Vector2(a.x+b.x,a.y+b.y); }
  public static Vector2 substract(Vector2 a,Vector2 b) { return new Vector2(a.x-b.x,a.y-b.y); }
  public static Vector2 multiply(Vector2 v,float f) { return new Vector2(v.x*f,v.y*f); }
  /**
   * This is float division, so dividing by 0 gives infinity or NaN, never an exception.
   */
  public static Vector2 divide(Vector2 v,float f) { return new Vector2(v.x/f,v.y/f); }
  /**
   * Positive when a and b point within 90 degrees of each other, 0 when they are perpendicular,
   * negative otherwise.
   */
  public static float dot(Vector2 a,Vector2 b) { return a.x*b.x+a.y*b.y; }
  /**
   * A zero vector has length 0, so every component comes out NaN.
   */
  public static Vector2 normalize(Vector2 v) { return divide(v,v.length()); }
  public static Vector2 negative(Vector2 v) { return new Vector2(-v.x,-v.y); }
  /**
   * The perpendicular turned a quarter clockwise on screen: (1, 0) gives (0, 1), pointing down.
   */
  public static Vector2 cross(Vector2 v) { return new Vector2(-v.y,v.x); }
}
