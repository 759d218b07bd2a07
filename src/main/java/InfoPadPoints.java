/**
 * The leftmost pad, fixed in place, draws the running points total in white digits. InfoPadPenalty
 * adds each penalty to that total.
 */
public class InfoPadPoints extends SlidingInfoPad {
  public int points;

  public InfoPadPoints(Gbuffer gbuffer) {
    super(INFO_PAD_POINTS,new Vector2(images.getSize(INFO_PAD_POINTS).width/2,images.getSize(INFO_PAD_POINTS).height/2),
                          new Vector2(images.getSize(INFO_PAD_POINTS).width/2,images.getSize(INFO_PAD_POINTS).height/2),1);
  }

  public void drawInfo(Gbuffer gbuffer) {
    whiteDigit.draw(gbuffer.bufferG,(int)place.x-27,(int)place.y+9,points);
  }
}
