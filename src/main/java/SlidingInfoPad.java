/**
 * Slides a pad image in a straight line from start to end, taking one step per draw call over
 * frames calls. All pads share the Images and whiteDigit set up once by loadStaticMedia.
 * Subclasses add content through drawInfo.
 */
public class SlidingInfoPad {
  public static Images images;
  public static Digit whiteDigit;
  protected int imgNum;
  private Vector2 startPlace;
  private Vector2 endPlace;
  protected Vector2 place;
  private int frames;
  private int frame;
  public static final int INFO_PAD_POINTS=0;
  public static final int INFO_PAD_TIME=1;
  public static final int INFO_PAD_ADD=2;
  public static final int INFO_PAD_PENALTY=3;
  public static final int INFO_PAD_POINT5=4;
  public static final int INFO_PAD_POINT1=5;
  public static final int INFO_PAD_TIMEPENALTY=6;
  public static final int INFO_PAD_XPOINT=7;
  public static final int INFO_PAD_AMOUNT=8;
  public boolean visible;

  public static synchronized void loadStaticMedia() {
    if (whiteDigit!=null) return;
    images=new Images("pics/pad_",".gif",INFO_PAD_AMOUNT,"Info pads");
    whiteDigit=new Digit("white");
  }

  public SlidingInfoPad(int imageNumber,Vector2 start,Vector2 end,int movingTime) {
    imgNum=imageNumber;
    startPlace=start;
    endPlace=end;
    frames=movingTime;
    reset();
  }

  public void reset() {
    frame=frames;
    place=new Vector2(startPlace);
    visible=true;
  }

  public void setImageNum(int imgNum) {
    this.imgNum=imgNum;
  }
  
  public boolean isReady() {
    return frame<=0 || !visible;
  }

  public void resetFrames(int newFrames) {
    frames=newFrames;
  }

  public void drawInfo(Gbuffer gbuffer) {
    return;
  }
  
  /**
   * Draws at the current place and then steps. t=frame/frames weights the start, so with frames=4
   * successive draws reach 1/4, 1/2, 3/4 and finally the whole way to end. With frames 0 the pad
   * stays at start.
   */
  public void draw(Gbuffer gbuffer) {
    if(!visible) return;
    images.centerTouchPoint(imgNum);
    images.draw(gbuffer.bufferG,(int)place.x,(int)place.y,imgNum);
    drawInfo(gbuffer);
    if(frame>0) {
      frame--;
      float t=(float)frame/frames;
      place=Vector2.add(Vector2.multiply(startPlace,t),Vector2.multiply(endPlace,1.0f-t));
    }
  }
}
