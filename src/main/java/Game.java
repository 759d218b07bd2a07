import java.applet.Applet;
import java.awt.Graphics;

/**
 * The applet a page names: loads the media, then plays rounds of the track set, each track until
 * the bike is ready, and ends each round with the results, the hiscore table and the posting.
 */
public class Game extends Applet implements Runnable {
  static final int FRAME_MS=40;
  int trackSet,bikeSet;
  Bike bike;
  InfoPads pads;
  Gbuffer buffer;
  ResultScreen resultScreen;
  HiscoreScreen hiscoreScreen;
  private RePainter painter;
  private boolean running;

  public void init() {
    AppletMediaBase.applet=this;
    trackSet=Integer.parseInt(getParameter("track_set"));
    bikeSet=Integer.parseInt(getParameter("bike_set"));
  }

  public void start() {
    running=true;
    new Thread(this).start();
  }

  public void stop() {
    running=false;
    if(painter!=null) painter.exit=true;
  }

  public void run() {
    int tracks=trackSet<4?2:8;
    // Packets: two pictures a track and the loading sounds; the bike's sounds and 36 shapes; the
    // pads' pictures, digits and sound; the hiscore background and font; the result picture.
    AppletMediaBase.loader=new Loader(2*tracks+1+41+3+2+1);
    Ground.loadStaticMedia(tracks,trackSet);
    Bike.loadStaticMedia(bikeSet);
    InfoPads.loadStaticMedia();
    HiscoreScreen.loadStaticMedia(this);
    resultScreen=new ResultScreen();
    hiscoreScreen=new HiscoreScreen(this);
    AppletMediaBase.loader=null;
    while(running) {
      resultScreen.trackPoints=new int[Ground.lastTrackNum+1];
      resultScreen.reset();
      for(int track=0;track<=Ground.lastTrackNum&&running;track++) {
        playTrack(track);
        resultScreen.trackPoints[track]=pads.getPointsAmount();
        resultScreen.totalPoints+=pads.getPointsAmount();
      }
      if(!running) return;
      Graphics g=getGraphics();
      resultScreen.showResults(buffer,g);
      g.dispose();
      if(hiscoreScreen.isNeededToShow) {
        hiscoreScreen.informLastResult(resultScreen.totalPoints);
        hiscoreScreen.run();
      }
      Results.sendResults(this,resultScreen.trackPoints,resultScreen.totalPoints);
    }
  }

  private void playTrack(final int track) {
    buffer=new Gbuffer(Ground.bgs[track]);
    buffer.init();
    pads=new InfoPads(buffer);
    bike=new Bike(new Ground(track),pads,bikeSet);
    addKeyListener(bike.guideKeys);
    addMouseListener(bike.guideMouse);
    addMouseMotionListener(bike.guideMouse);
    requestFocus();
    painter=new RePainter(new RePaintable() {
      public void repaint() { frame(track); }
    },FRAME_MS);
    if(running) painter.run();
    removeKeyListener(bike.guideKeys);
    removeMouseListener(bike.guideMouse);
    removeMouseMotionListener(bike.guideMouse);
  }

  private void frame(int track) {
    bike.update();
    Ground.bgs[track].setCenter(bike.getCenterPoint());
    buffer.clear();
    bike.draw(buffer);
    pads.draw(buffer);
    Graphics g=getGraphics();
    buffer.draw(g);
    g.dispose();
    if(bike.isReady()) painter.exit=true;
  }
}
