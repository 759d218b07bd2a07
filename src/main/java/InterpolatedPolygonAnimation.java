/*
 * Plays a queue of keyframes by handing each one in turn to an InterpolatedPolygonObject, and
 * getFrame advances one frame per call.
 */
import java.util.Vector;

public class InterpolatedPolygonAnimation {
    public class KeyFrame {
        PolygonObject obj;
        long frameNum;
        public KeyFrame(PolygonObject obj,long frameNum) {
            this.obj=obj;
            this.frameNum=frameNum;
        }
    }
    private InterpolatedPolygonObject currentObj;
    private Vector keyFrames = new Vector(0);
    private long frameNum;
    public InterpolatedPolygonAnimation(PolygonObject firstFrame) {
        currentObj=new InterpolatedPolygonObject(firstFrame);
    }
    void addKeyframe(PolygonObject obj,int frames) {
        // The end frame is fixed at the time the keyframe is added, so a keyframe queued behind
        // others shares their time. For example, adding a for 10 frames and b for 20 frames at
        // frame 0 moves to a over frames 0 to 9 and to b over frames 10 to 19.
        keyFrames.addElement(new KeyFrame(obj,frameNum+frames));
    }
    PolygonObject getFrame () {
        update();
        return currentObj.current;
    }
    boolean isPlaying() {
        return currentObj.isInterpolating() || keyFrames.size()>0;
    }
    void stop() {
        keyFrames.removeAllElements();
        currentObj.interpolateTo(currentObj.current,1);
    }
    private void update() {
        if(!currentObj.isInterpolating() && keyFrames.size()>0) {
            KeyFrame key = (KeyFrame) keyFrames.elementAt(0);
            currentObj.interpolateTo(key.obj,(int)(key.frameNum-frameNum));
            keyFrames.removeElementAt(0);
        }
        currentObj.update();
        frameNum++;
    }
}
