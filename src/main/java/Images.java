/*
 * Loads a numbered series of images for the applet, blocking on a MediaTracker and reporting
 * progress to the loader when one is set. Image 0 supplies the default draw anchor, which is its
 * centre, and the width that pixelIndex uses.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;

public class Images extends AppletMediaBase {
  private MediaTracker track = new MediaTracker(applet);
  public Image[] images;
  public int amount;
  public Dimension touchPoint;
  int xs,ys;

  public Images(String name,String fileExt,int amo,String detailText) { 
    Toolkit.getDefaultToolkit();
    images = new Image[amo];
    
    if(loader!=null) loader.startNewPacket("Loading image packet","Name:"+detailText,amo);
    try {
      for(int p=1;p<=amo;p++) {
        // File numbers start at 1, while array slots and tracker ids start at 0.
        images[p-1] = applet.getImage(getMediaURL(name,p,fileExt));
        track.addImage(images[p-1],p-1);
      }
    }
    catch(MalformedURLException mue) { System.out.println("ERROR: ImageFile not found: "+name); System.exit(1); }
    try {
      for(int p=0;p<amo;p++) { 
        // An interrupt ends the wait early and is ignored, so some images may not be fully loaded
        // yet.
        track.waitForID(p); 
        if(loader!=null) loader.updateSubPacket();
      }
    }
    catch(InterruptedException e) { }
  
    amount=amo;
    centerTouchPoint(0);
    xs=getSize(0).width;
    ys=getSize(0).height;
  }

  void centerTouchPoint(int image) { touchPoint=new Dimension(images[image].getWidth(applet)/2,images[image].getHeight(applet)/2); }
  void cornerTouchPoint()          { touchPoint=new Dimension(0,0); }
  /**
   * The point x,y is where the touch point lands, so with the centred touch point the image is
   * drawn centred on x,y.
   */
  public void draw(Graphics g,int x,int y,int imageNum) { g.drawImage(images[imageNum],x-touchPoint.width,y-touchPoint.height,applet); }
  /**
   * Copies a region the size of place2, starting at from in the image, to place on screen without
   * scaling.
   */
  public void draw(Graphics g,Vector2 place,Vector2 from,Vector2 place2,int imageNum) { g.drawImage(images[imageNum],place.intX(),place.intY(),place.intX()+place2.intX(),place.intY()+place2.intY(),from.intX(),from.intY(),from.intX()+place2.intX(),from.intY()+place2.intY(),applet); }
  public int[] getPixels(int idx) { Dimension d=getSize(idx); return getPixels(idx,0,0,d.width,d.height); }
  public int[] getPixels(int idx,int x,int y,int w,int h) {
    int ia[]=new int[w*h];    
    // Fills ia row by row with default-model ARGB ints, using w as the scan width.
    PixelGrabber pg = new PixelGrabber(images[idx],x,y,w,h,ia,0,w);
    try { pg.grabPixels(); } catch(InterruptedException e) { System.out.println("Pixelgrab error"); }
    return ia;
  }
 
  private double readDoubleFrom(int[] ia) {
    double ret=0.0d;
    double mult=10.0d;
    int idx=80;
    int p2,l2; 
    for(p2=0;p2<7;p2++) {
      l2=9;
      // Handles seven groups of ten pixels, starting at index 80 and moving back by 10. Each digit
      // is the highest offset from 1 to 9 whose RGB is zero, or 0 if there is none. The first
      // digit is weighted by 10, the next by 1, then by tenths and so on.
      for(;l2>0&&(ia[idx+l2]&0xFFFFFF)!=0x0;l2--);
      ret+=(l2*mult);
      mult=mult/10.0d;
      idx-=10;
    }
    return ret;
  }

  public Dimension getSize(int number) { 
    return new Dimension(images[number].getWidth(applet),
                         images[number].getHeight(applet));    
  }

  int pixelIndex(int x,int y) { return y*xs+x; }

}
