/**
 * A point mass moved by its speed each update, pulled down by gravity; y grows downward.
 */
public class PhysicsPoint {
  static final float GRAVITY=0.25f;
  static final float AIR_DAMPING=0.998f;
  static final float SLIDE_FRICTION=0.1f;

  public Vector2 place;
  public Vector2 speed;
  public float mass;

  public PhysicsPoint(Vector2 place,Vector2 speed,float mass) {
    this.place=new Vector2(place);
    this.speed=new Vector2(speed);
    this.mass=mass;
  }

  public PhysicsPoint() { this(new Vector2(0,0),new Vector2(0,0),1.0f); }

  public void copy(PhysicsPoint other) {
    place=new Vector2(other.place);
    speed=new Vector2(other.speed);
    mass=other.mass;
  }

  public void update() {
    speed.y+=GRAVITY;
    speed=Vector2.multiply(speed,AIR_DAMPING);
    place=Vector2.add(place,speed);
  }

  /**
   * The normal that points up out of a ground with this slope: the slope turned by 3π/2.
   */
  static Vector2 normal(Vector2 slope) { return new Vector2(slope.y,-slope.x); }

  /**
   * Takes out the speed into the ground, then slows the slide along it by the friction.
   */
  public void collisionToSlope(Vector2 slope,float friction) {
    Vector2 normal=normal(slope);
    float into=Vector2.dot(speed,normal);
    if(into<0) speed=Vector2.substract(speed,Vector2.multiply(normal,into));
    float along=Vector2.dot(speed,slope);
    speed=Vector2.substract(speed,Vector2.multiply(slope,along*friction*SLIDE_FRICTION));
  }

  /**
   * The speed into the ground, or 0 when moving away from it.
   */
  public float getCollisionPower(Vector2 slope) {
    return Math.max(0.0f,-Vector2.dot(speed,normal(slope)));
  }
}
