/**
 * A wheel: a point with a radius, an angle and a spin. A positive angularSpeed turns it clockwise
 * on screen and so rolls it to the right.
 */
public class PhysicsSphere extends PhysicsPoint {
  static final float GRIP=0.3f;
  static final float SPIN_GRIP=0.3f;

  public float radius;
  public float angle;
  public float angularSpeed;

  public PhysicsSphere(Vector2 place,Vector2 speed,float mass,float radius,float angle) {
    super(place,speed,mass);
    this.radius=radius;
    this.angle=angle;
  }

  public void slowAngularSpeed(float amount) {
    if(Math.abs(angularSpeed)<=amount) angularSpeed=0.0f;
    else angularSpeed-=Math.signum(angularSpeed)*amount;
  }

  public void update() {
    super.update();
    angle+=angularSpeed;
  }

  /**
   * Takes out the speed into the ground, then lets the rim's speed and the speed along the ground
   * pull toward each other by the friction: a spinning wheel drives, a sliding one starts to spin.
   */
  public void collisionToSlope(Vector2 slope,Vector2 contactPlace,float friction) {
    // A wheel rolls instead of sliding, so the point's contact only takes out the speed into the
    // ground here.
    super.collisionToSlope(slope,0.0f);
    float slip=angularSpeed*radius-Vector2.dot(speed,slope);
    speed=Vector2.add(speed,Vector2.multiply(slope,slip*GRIP*friction));
    angularSpeed-=slip*SPIN_GRIP*friction/radius;
  }
}
