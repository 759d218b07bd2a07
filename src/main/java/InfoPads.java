/**
 * Groups the points, time, add and penalty pads so they are reset and drawn together. They are
 * drawn in that order, so later pads paint over earlier ones. The time pad gets this group to
 * reach the penalty pad, which is built after it, so only the time pad's later draws can use it.
 */
class InfoPads {

  InfoPadPoints pointsInfo;
  InfoPadTime   timeInfo;
  InfoPadAdd    addInfo;
  InfoPadPenalty penaltyInfo;

  public InfoPads(Gbuffer gbuffer) {
    pointsInfo = new InfoPadPoints (gbuffer);
    timeInfo   = new InfoPadTime   (gbuffer,this);
    addInfo    = new InfoPadAdd    (gbuffer);
    penaltyInfo   = new InfoPadPenalty  (gbuffer,this);
  }

  public static synchronized void loadStaticMedia() {
    SlidingInfoPad.loadStaticMedia();

    if(fxSounds==null) fxSounds=new Sounds("sound/pad_fx_",1,"Pad FX sounds",fxSoundLengths);
  }

  public void reset() {
    pointsInfo.reset();
    timeInfo.reset();
    addInfo.reset();
    penaltyInfo.reset();
  }

  public void draw(Gbuffer gbuffer) {
    pointsInfo.draw(gbuffer);
    timeInfo.draw(gbuffer);
    addInfo.draw(gbuffer);
    penaltyInfo.draw(gbuffer);
  }

  public boolean    isTimeOver() { return timeInfo.timeOver(); }
  public int getPointsAmount() { return pointsInfo.points; }

  public static Sounds fxSounds = null;
  public static final int[] fxSoundLengths = {504};
}
