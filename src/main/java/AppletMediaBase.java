/*
 * Holds the running applet and loader as shared static state, and builds media URLs from the
 * applet's code base with numbers zero-padded to two digits, so 3 becomes "03".
 */
import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

public class AppletMediaBase {
  public static Applet applet = null;
  public static Loader loader = null;

  public synchronized static URL getMediaURL(String prefix, int num, String postfix) 
      throws MalformedURLException {
    String number = "";
    if ( num < 10 ) {
        number = "0" + Integer.toString(num);
    }
    else {
        number =  Integer.toString(num);
    }
    return new URL(applet.getCodeBase() + prefix + number + postfix);
  }
}
