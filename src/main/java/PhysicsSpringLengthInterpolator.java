import java.util.Vector;

/**
 * Maps one value onto spring lengths: each span sets its spring's length linearly while value lies
 * within the span.
 */
public class PhysicsSpringLengthInterpolator {
  private class Span {
    PhysicsSpring spring;
    float fromValue,toValue,fromLength,toLength;
  }

  public float value;
  private float min=0.0f,max=1.0f;
  private Vector spans=new Vector();

  public PhysicsSpringLengthInterpolator(float value) { this.value=value; }

  public void addSpan(PhysicsSpring spring,float fromValue,float toValue,float fromLength,float toLength) {
    Span span=new Span();
    span.spring=spring;
    span.fromValue=fromValue; span.toValue=toValue;
    span.fromLength=fromLength; span.toLength=toLength;
    spans.addElement(span);
  }

  public void setBounds(float min,float max) { this.min=min; this.max=max; }

  /**
   * Clamped so that value lands exactly on a bound.
   */
  public void changeValue(float delta) {
    value+=delta;
    if(value<min) value=min;
    if(value>max) value=max;
  }

  public void setLengths() {
    for(int n=0;n<spans.size();n++) {
      Span span=(Span)spans.elementAt(n);
      if(value<span.fromValue||value>span.toValue) continue;
      float t=(value-span.fromValue)/(span.toValue-span.fromValue);
      span.spring.length=span.fromLength+(span.toLength-span.fromLength)*t;
    }
  }
}
