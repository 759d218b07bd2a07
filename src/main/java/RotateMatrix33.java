public class RotateMatrix33 extends Matrix33 {
  /**
   * Turns (1, 0) to (cos, sin); on screen, with y down, a positive angle turns clockwise.
   */
  public RotateMatrix33(float radians) {
    float c=(float)Math.cos(radians),s=(float)Math.sin(radians);
    m[0][0]=c; m[0][1]=-s;
    m[1][0]=s; m[1][1]=c;
  }
}
