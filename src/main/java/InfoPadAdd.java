public class InfoPadAdd extends SlidingInfoPad {
  public InfoPadAdd(Gbuffer gbuffer) {
    super(INFO_PAD_ADD,new Vector2(images.getSize(2).width/2,images.getSize(2).height/2),
                       new Vector2(images.getSize(2).width/2+images.getSize(0).width+images.getSize(1).width,images.getSize(2).height/2),1);
  }
}
