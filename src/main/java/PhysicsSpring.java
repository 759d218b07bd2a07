/**
 * Pushes the speeds of two points toward its rest length, shared by their masses: the lighter
 * point moves more.
 */
public class PhysicsSpring {
  static final float DAMPING=0.3f;

  public float length;
  private float strength;
  private float damping;

  public PhysicsSpring(float length,float strength,float damping) {
    this.length=length;
    this.strength=strength;
    this.damping=damping;
  }

  public PhysicsSpring(float length,float strength) { this(length,strength,DAMPING); }

  public void apply(PhysicsPoint a,PhysicsPoint b) {
    Vector2 between=Vector2.substract(b.place,a.place);
    float distance=between.length();
    if(distance==0) return;
    Vector2 dir=Vector2.divide(between,distance);
    float closing=Vector2.dot(Vector2.substract(b.speed,a.speed),dir);
    float push=(distance-length)*strength+closing*damping;
    float total=a.mass+b.mass;
    a.speed=Vector2.add(a.speed,Vector2.multiply(dir,push*b.mass/total));
    b.speed=Vector2.substract(b.speed,Vector2.multiply(dir,push*a.mass/total));
  }
}
