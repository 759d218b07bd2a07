/*
 * Opens one numbered shape file from the applet's media location. When a loader is set, it reports
 * the file to the loading screen as a one-step packet and marks that step done once the stream is
 * open.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A LightWave object file numbered like the other media, e.g. vector/bike_00.lwo for set 0.
 */
public class PolygonLWOFile extends AppletMediaBase {
  private String name,suffix,packetname;
  private int number;

  public PolygonLWOFile(String name,String suffix,String packetname,int number) {
    this.name=name; this.suffix=suffix; this.packetname=packetname; this.number=number;
  }

  public InputStream getInputStream() throws IOException {
    // Game sets the loader to null after setup, and the tests do the same, so later loads show no
    // progress.
    if(loader!=null) loader.startNewPacket("Loading vector packet","Name:"+packetname,1);
    InputStream in=new BufferedInputStream(getMediaURL(name,number,suffix).openStream());
    if(loader!=null) loader.updateSubPacket();
    return in;
  }
}
