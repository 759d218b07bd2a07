/*
 * Shows the hiscore table after a run and keeps it in a cookie, but only when the applet parameter
 * hiscore_mode is cookie. loadStaticMedia must run first, because the constructor passes the
 * static font to Hiscores and initialises the static buffer. run adds the key listeners, runs the
 * updater until a key press ends the screen, then removes the listeners and saves the scores.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

public class HiscoreScreen implements KeyListener,RePaintable {
  public HiscoreScreen(Applet a) { 
    applet=a; 
    hiscores=new Hiscores(hiscoreTableSize,hscore_font,16);
    // Points are penalties, so fewer is better.
    hiscores.order=new HiscoreOrderDesc();
    int    aScoreTable[]=new int[hiscoreTableSize];
    String aNameTable[]=new String[hiscoreTableSize];
    for(int p=0;p<hiscoreTableSize;p++) { 
      // The default scores are 20, 30, up to 130 for 12 rows, best first under the fewer-is-better
      // order. A result must therefore be under 130 to enter the table.
      aScoreTable[p]=(p+2)*10;
      aNameTable[p]="ret";
    }
    hiscores.empty(aScoreTable,aNameTable);

    isNeededToShow=isNeeded(a);
    if(isNeededToShow) { 
      hscoresBuffer.init();
      loadScores(); 
    }
  }

  public static void loadStaticMedia(Applet a) {
    if(!isNeeded(a)) return;
    hscore_bg=new Background("pics/hscore_bg",".jpg",1);
    hscore_font=new BitmapFont(new Images("pics/hscore_font",".gif",1,"font"));
    hscoresBuffer=new Gbuffer(hscore_bg);
  }

  public void doBeforeShow() {
    // Each draw counts this down, and key presses only end the screen once it is below zero. This
    // keeps the table up for at least 21 draws.
    countBeforeExit=20;
    applet.addKeyListener(this);
    hiscores.input.addListener(applet); 
    hiscores.input.reset();
    ready=false; 
  }

  public void doAfterHide() {
    hiscores.input.removeListener(applet);
    applet.removeKeyListener(this); 
    saveScores(); 
  }

  public void informLastResult(int score) {
    hiscores.add(score,"Driver");
  }

  public void draw(Graphics g) {
    hscore_bg.draw(g);
    hiscores.hiscoreTab=220;
    hiscores.draw(g,new Vector2(70.0f,100.0f));
    countBeforeExit--;
  }

  public void saveScores() {
    try { CookieHandler.set(applet,cookieName,hiscores.getScoreString()); }
    catch(IOException e) { e.printStackTrace(System.out); }
  }

  public void loadScores() { hiscores.readFromScoreString(CookieHandler.get(applet,cookieName)); }

  private static boolean isNeeded(Applet applet) {
    try { 
      String s=applet.getParameter("hiscore_mode");
      if(s==null) return false;
      return s.equals("cookie"); 
    }
    catch(Exception e) { e.printStackTrace(System.out); }
    return false;
  }

  public void run() {
    doBeforeShow();
    updater.exit=false;
    updater.run();
    doAfterHide();
  }

  public void repaint() {
    // Draws off-screen first and then copies the buffer to the screen. Once ready is set, it sets
    // updater.exit, which run cleared before starting the updater.
    draw(hscoresBuffer.bufferG);
    Graphics g=applet.getGraphics();
    hscoresBuffer.draw(g);
    g.dispose();
    if(ready) updater.exit=true;
  }

  public void keyTyped(KeyEvent ke) { }
  public void keyReleased(KeyEvent ke) { }
  public void keyPressed(KeyEvent ke) {
    if(!hiscores.inputting&&countBeforeExit<0) ready=true;
  }

  private static Background hscore_bg=null;
  private static BitmapFont hscore_font=null;
  private static Gbuffer hscoresBuffer=null;
  public Applet applet;
  public Hiscores hiscores;
  public boolean ready=false;
  public boolean isNeededToShow=false;
  RePainter updater = new RePainter(this,50);
  public static int hiscoreTableSize=12;
  static final String cookieName="hiscores";
  public int countBeforeExit;
}
