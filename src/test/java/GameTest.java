/*
 * Builds a bike on track 0 of set 0 the same way Game's playTrack does, then rides it by setting
 * the steering flags and calling update in loops. Most loops are capped so a stuck ride fails
 * instead of hanging. The applet tests run Game on its own thread and watch System.out for the
 * results posting. They stop the game in a finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/**
 * Riding a shipped track through Bike, and a whole round through the applet as its page starts it.
 */
public class GameTest {
  /**
   * The one-slot array hands the pads back, since the method returns only the bike.
   */
  private static Bike bike(InfoPads[] pads) throws Exception {
    Ground ground=MediaTest.ground(0,0);
    Bike.loadStaticMedia(0);
    InfoPads.loadStaticMedia();
    Gbuffer buffer=new Gbuffer(Ground.bgs[0]);
    // init sizes the buffer from the applet that ground() has just opened.
    buffer.init();
    pads[0]=new InfoPads(buffer);
    return new Bike(ground,pads[0],0);
  }

  @Test public void throttleRidesThroughEveryCheckpointToTheFinish() throws Exception {
    InfoPads[] pads=new InfoPads[1];
    Bike bike=bike(pads);
    bike.guideKeys.upPressed=true;
    // The ride is capped at 1000 updates, which is 40 seconds at Game's 40 ms frames.
    for(int n=0;n<1000&&!bike.isReady();n++) {
      bike.update();
      assertFalse(bike.falled);
    }
    assertTrue(bike.isReady());
    // Reaching the last index, the count minus 1, shows the ride got to the end.
    assertEquals(bike.ground.getCheckPointAmount()-1,bike.lastCheckPointNum);
    // A ride without a fall adds no penalty points.
    assertEquals(0,pads[0].getPointsAmount());
  }

  @Test public void aBikeTurnedOverFallsAndStandsAgainAtTheLastCheckpoint() throws Exception {
    InfoPads[] pads=new InfoPads[1];
    Bike bike=bike(pads);
    bike.guideKeys.upPressed=true;
    while(bike.lastCheckPointNum<1) bike.update();
    bike.guideKeys.rightPressed=true;
    // Holding right along with the throttle must tip the bike over within 300 updates.
    for(int n=0;n<300&&!bike.falled;n++) bike.update();
    assertTrue(bike.falled);
    // The fall adds 5 penalty points.
    assertEquals(5,pads[0].getPointsAmount());
    bike.guideKeys.upPressed=false;
    bike.guideKeys.rightPressed=false;
    // After 101 updates with no keys held, the fallen bike must be standing again.
    for(int n=0;n<101;n++) bike.update();
    assertFalse(bike.falled);
    assertEquals(1,bike.lastCheckPointNum);
    // The restart must lie within 10 of 100 past checkpoint 1's place.
    assertEquals(bike.ground.getCheckPoint(1).place,bike.getCenterPoint().x-100,10);
    // Another 100 updates show the restarted bike doesn't fall again straight away.
    for(int n=0;n<100;n++) bike.update();
    assertFalse(bike.falled);
  }

  private static void press(Game game,int keyCode) {
    // The press goes through the applet's own event dispatch, so any listener registered on it
    // receives the key.
    game.dispatchEvent(new KeyEvent(game,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),0,keyCode,KeyEvent.CHAR_UNDEFINED));
  }

  @Test public void aRoundPostsThePointsOfItsTracks() throws Exception {
    MediaTest.openPage("target/classes/index.html");
    Game game=(Game)MediaTest.viewer.applet;
    PrintStream out=System.out;
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed,true));
    try {
      game.init();
      game.start();
      // The test gives up after three minutes.
      long end=System.currentTimeMillis()+180000;
      // A posting prints a line containing showDocument to System.out, which marks the end of the
      // round.
      while(!printed.toString().contains("showDocument")&&System.currentTimeMillis()<end) {
        // The throttle is set again on each poll, because each track makes a new Bike.
        if(game.bike!=null) game.bike.guideKeys.upPressed=true;
        // Enter finishes a name being typed and space moves on otherwise, so the round gets past
        // the hiscore screen.
        if(game.hiscoreScreen!=null&&game.hiscoreScreen.hiscores.inputting) press(game,KeyEvent.VK_ENTER);
        else if(game.hiscoreScreen!=null) press(game,KeyEvent.VK_SPACE);
        Thread.sleep(100);
      }
    }
    finally { game.stop(); System.setOut(out); }
    // Two tracks are expected, matching the 2 that run loads for a track set below 4.
    assertEquals(2,game.resultScreen.trackPoints.length);
    String posted="item_1="+game.resultScreen.trackPoints[0]+"&item_2="+game.resultScreen.trackPoints[1]
      +"&item_total="+(game.resultScreen.trackPoints[0]+game.resultScreen.trackPoints[1])+"&check=";
    // Only the text up to check= is compared, so the check value itself may be anything.
    assertTrue(printed.toString(),printed.toString().contains("showDocument http://localhost:8080/result?"+posted));
  }

  @Test public void aGameStoppedWhileSettingUpATrackDrawsNoFrameAndEnds() throws Exception {
    MediaTest.openPage("target/classes/index.html");
    final boolean[] ended={false};
    Game game=new Game() {
      // Stops the game as soon as playTrack adds its first key listener, before any frame is
      // drawn.
      public void addKeyListener(KeyListener l) { super.addKeyListener(l); stop(); }
      public void run() { super.run(); ended[0]=true; }
    };
    game.setStub(MediaTest.viewer);
    MediaTest.viewer.frame.add(game);
    MediaTest.viewer.frame.validate();
    game.init();
    game.start();
    for(int n=0;n<100&&!ended[0];n++) Thread.sleep(100);
    assertTrue(ended[0]);
    // blinkCounter still at 0 shows no frame drew the pads, because playTrack skips painter.run
    // once running is false.
    assertEquals(0,game.pads.timeInfo.blinkCounter);
  }
}
