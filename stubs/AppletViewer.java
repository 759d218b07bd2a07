// Stand-in for the browser that hosts the applet: no applet host runs on this Java, so this one
// reads the page's <applet> and <param> tags, shows the applet in a Frame and serves it as its
// AppletStub and AppletContext. Where a browser would go to a document, it prints the address.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
  public Applet applet;
  public Frame frame;
  private URL base;
  private Map<String,String> params=new HashMap<String,String>();

  public static void main(String[] args) throws Exception {
    final AppletViewer viewer=new AppletViewer(args[0]);
    viewer.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        viewer.applet.stop();
        viewer.applet.destroy();
        System.exit(0);
      }
    });
    viewer.applet.init();
    viewer.applet.start();
  }

  /**
   * Reads the page and shows its applet, set up with this as its stub, but calls none of its
   * life-cycle methods.
   */
  public AppletViewer(String page) throws Exception {
    File file=new File(page).getAbsoluteFile();
    base=file.getParentFile().toURI().toURL();
    String html=new String(Files.readAllBytes(file.toPath()),"UTF-8");
    Matcher tag=Pattern.compile("<applet([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(html);
    if(!tag.find()) throw new Exception("No applet tag in "+page);
    Map<String,String> attributes=attributes(tag.group(1));
    Matcher param=Pattern.compile("<param([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(html);
    while(param.find()) {
      Map<String,String> p=attributes(param.group(1));
      params.put(p.get("name").toLowerCase(),p.get("value"));
    }
    applet=(Applet)Class.forName(attributes.get("code").replaceAll("\\.class$","")).newInstance();
    applet.setStub(this);
    applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),Integer.parseInt(attributes.get("height"))));
    frame=new Frame(page);
    frame.add(applet);
    frame.pack();
    frame.setVisible(true);
  }

  private static Map<String,String> attributes(String text) {
    Map<String,String> map=new HashMap<String,String>();
    Matcher m=Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|(\\S+))").matcher(text);
    while(m.find()) map.put(m.group(1).toLowerCase(),m.group(2)!=null?m.group(2):m.group(3));
    return map;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width,int height) { }

  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) { System.out.println("showDocument "+url); }
  public void showDocument(URL url,String target) { System.out.println("showDocument "+url+" "+target); }
  public void showStatus(String status) { System.out.println("showStatus "+status); }
  public void setStream(String key,InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
