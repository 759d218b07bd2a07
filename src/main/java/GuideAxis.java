/**
 * Holds a value that eases toward +1 while up is held, toward -1 while down is held, and shrinks
 * back toward zero when neither is held.
 */
public class GuideAxis {
  float value;
  float upSpeed=0.25f,downSpeed=0.25f;
  float center=0.01f;

  public GuideAxis(float upSpeed,float downSpeed,float center) { 
    this.upSpeed=upSpeed; 
    this.downSpeed=downSpeed; 
    this.center=center;
  }

  public void update(boolean up,boolean down) {
    // This moves the value a fraction upSpeed of the way to 1. With 0.25, a value of 0 becomes
    // 0.25 and then 0.4375.
    if(up)   value = value*(1-upSpeed  )+         upSpeed;
    if(down) value = value*(1-upSpeed  )+-1.0f*upSpeed;
    if(!up&&!down) value*=(1-downSpeed);
  }

  public boolean centered() { return Math.abs(value)<center; }
}
