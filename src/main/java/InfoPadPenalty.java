/**
 * Hidden until a penalty comes; then it slides down into view, shows the penalty and goes away.
 */
public class InfoPadPenalty extends SlidingInfoPad {
  /**
   * Counts drawInfo calls a penalty stays shown before the pad hides itself.
   */
  static final int SHOW_FRAMES=60;
  private InfoPads pads;
  private int penalty;
  private int shownFrames;

  public InfoPadPenalty(Gbuffer gbuffer,InfoPads pads) {
    // Starts one pad height above the screen top and ends flush with it, right of the points, time
    // and add pads.
    super(INFO_PAD_PENALTY,new Vector2(left()+images.getSize(INFO_PAD_PENALTY).width/2,-images.getSize(INFO_PAD_PENALTY).height/2),
                           new Vector2(left()+images.getSize(INFO_PAD_PENALTY).width/2,images.getSize(INFO_PAD_PENALTY).height/2),10);
    this.pads=pads;
  }

  /**
   * This is the x where the pad begins: the summed widths of the three pads to its left.
   */
  private static int left() { return images.getSize(INFO_PAD_POINTS).width+images.getSize(INFO_PAD_TIME).width+images.getSize(INFO_PAD_ADD).width; }

  public void reset() {
    super.reset();
    // Kept hidden after reset until showPenalty brings it in.
    visible=false;
  }

  public void showPenalty(int penalty,boolean timePenalty) {
    // The penalty goes straight into the points pad's total, so that pad shows the new sum.
    pads.pointsInfo.points+=penalty;
    this.penalty=penalty;
    // A time penalty gets its own picture whatever the amount; 5 and 1 have fixed pictures, and
    // any other amount uses a picture with the number drawn over it.
    if(timePenalty)       setImageNum(INFO_PAD_TIMEPENALTY);
    else if(penalty==5)   setImageNum(INFO_PAD_POINT5);
    else if(penalty==1)   setImageNum(INFO_PAD_POINT1);
    else                  setImageNum(INFO_PAD_XPOINT);
    InfoPads.fxSounds.play(0);
    // Restarts the slide from above the screen, and shownFrames restarts, so a second penalty gets
    // its full showing.
    super.reset();
    shownFrames=0;
  }

  public void drawInfo(Gbuffer gbuffer) {
    // Digits are drawn only for the time and general pictures, since the 5 and 1 pictures already
    // carry their amount.
    if(imgNum==INFO_PAD_TIMEPENALTY||imgNum==INFO_PAD_XPOINT) whiteDigit.draw(gbuffer.bufferG,(int)place.x-27,(int)place.y+9,penalty);
    // Hides on the 61st call, once the count passes SHOW_FRAMES.
    if(++shownFrames>SHOW_FRAMES) visible=false;
  }
}
