/**
 * Blends from a snapshot of the current object toward a target over a set number of updates. When
 * the updates run out, it keeps the final blend as current and clears the target.
 */
public class InterpolatedPolygonObject {
  PolygonObject original;
  PolygonObject current;
  PolygonObject target;
  int frameAmount,frame; 
  public InterpolatedPolygonObject(PolygonObject obj) { 
    current=obj; 
    reset(); 
  }
  public void reset() { 
      original=null; target=null;
      frameAmount=0;
      frame=0;
  }
  public void setCurrent(PolygonObject obj) { 
      current=obj;
      reset();
  }
  public void interpolateTo(PolygonObject obj,int frames) { 
    target=obj; 
    original=current;
    frameAmount=frames;
    frame=0;
  }
  public void update() {
    if(target==null) return;
    frame++;
    // Runs 1/n, 2/n, up to n/n; with 4 frames: 0.25, 0.5, 0.75, 1. frames must be at least 1.
    float val = 1/(float)frameAmount*frame;
    // Each step blends from the fixed original rather than from the previous blend, so the steps
    // do not compound.
    current = PolygonObject.getInterpolatedPolygonObject(original,target,val);
    if(frame>=frameAmount) setCurrent(current);
  }
  public boolean isInterpolating() { return target!=null; }
}
