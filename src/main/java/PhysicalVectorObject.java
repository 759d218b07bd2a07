/**
 * Places vector shapes by physics points: each apply method puts a turn or a move after the given
 * matrix and returns the new matrix.
 */
public class PhysicalVectorObject {
  public Matrix33 applyDirection(Matrix33 matrix,PhysicsSphere sphere) {
    return Matrix33.multiply(new RotateMatrix33(sphere.angle),matrix);
  }

  /**
   * Turns the shape's x axis to point from "to" toward "from".
   */
  public Matrix33 applyDirection(Matrix33 matrix,Vector2 from,Vector2 to) {
    return Matrix33.multiply(new RotateMatrix33(getDirRadians(Vector2.substract(from,to))),matrix);
  }

  public Matrix33 applyPlace(Matrix33 matrix,Vector2 place,Gbuffer gbuffer) {
    Matrix33 move=new Matrix33();
    move.m[0][2]=gbuffer.bg.getScreenX(place.x);
    move.m[1][2]=gbuffer.bg.getScreenY(place.y);
    return Matrix33.multiply(move,matrix);
  }

  public float getDirRadians(Vector2 direction) { return (float)Math.atan2(direction.y,direction.x); }

  /**
   * 0 at min, 1 at max, linear between and clamped outside.
   */
  public float getInterpolateTime(float value,float min,float max) {
    float t=(value-min)/(max-min);
    if(t<0.0f) return 0.0f;
    if(t>1.0f) return 1.0f;
    return t;
  }
}
