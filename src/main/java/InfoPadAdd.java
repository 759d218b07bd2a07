/**
 * Starts at the screen's left edge and ends just right of the points and time pads, both at half
 * its own height.
 */
public class InfoPadAdd extends SlidingInfoPad {
  public InfoPadAdd(Gbuffer gbuffer) {
    super(INFO_PAD_ADD,new Vector2(images.getSize(INFO_PAD_ADD).width/2,images.getSize(INFO_PAD_ADD).height/2),
                       new Vector2(images.getSize(INFO_PAD_ADD).width/2+images.getSize(INFO_PAD_POINTS).width+images.getSize(INFO_PAD_TIME).width,images.getSize(INFO_PAD_ADD).height/2),1);
  }
}
