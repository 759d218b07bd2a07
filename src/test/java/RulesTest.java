/*
 * Tests game rules that run without images or sound: hiscore ranking under two orders, typed-name
 * input, polygon keyframe stepping, the spring-length interpolator, the guide axis and two vector
 * checks. Each test builds its own objects, so no state is shared between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import org.junit.Test;

/**
 * Rules of the game's own classes that need no media.
 */
public class RulesTest {
  /**
   * Each table starts from the same three seeds (20, 30 and 40), so two tables differ only in the
   * order they are given.
   */
  private static Hiscores table(HiscoreOrder order) {
    Hiscores hiscores=new Hiscores(3,null,16);
    hiscores.order=order;
    hiscores.empty(new int[] {20,30,40},new String[] {"a","b","c"});
    return hiscores;
  }

  /**
   * Under the descending order, 40 is the entry to beat: 39 qualifies, 25 lands between 20 and 30
   * and pushes c out, and 50 is refused. Under the ascending order, 35 is refused, while 50 goes
   * to the head and 40 drops off.
   */
  @Test public void hiscoresRankByTheirOrder() throws Exception {
    Hiscores fewer=table(new HiscoreOrderDesc());
    assertFalse(fewer.canBeInList(40));
    assertTrue(fewer.canBeInList(39));
    fewer.add(25,"new");
    assertEquals("3|a|20|new|25|b|30|",fewer.getScoreString());
    fewer.add(50,"out");
    assertEquals("3|a|20|new|25|b|30|",fewer.getScoreString());

    Hiscores more=table(new HiscoreOrderAsc());
    more.add(35,"out");
    assertEquals("3|a|20|b|30|c|40|",more.getScoreString());
    more.add(50,"new");
    assertEquals("3|new|50|a|20|b|30|",more.getScoreString());
  }

  /**
   * Printable characters arrive as KEY_TYPED events and others as KEY_PRESSED events with a key
   * code, which is how AWT delivers them.
   */
  private static void type(Inputter input,char c,int code) {
    Canvas source=new Canvas();
    if(c!=KeyEvent.CHAR_UNDEFINED) input.keyTyped(new KeyEvent(source,KeyEvent.KEY_TYPED,0,0,KeyEvent.VK_UNDEFINED,c));
    else input.keyPressed(new KeyEvent(source,KeyEvent.KEY_PRESSED,0,0,code,c));
  }

  /**
   * Of the six typed characters only A, b and c appear. Backspace removes the last kept one, and
   * once Enter sets ready, further typing changes nothing.
   */
  @Test public void inputterTypesErasesAndEnds() {
    Inputter input=new Inputter(5);
    input.reset();
    for(char c : "Ab|c!d".toCharArray()) type(input,c,0);
    assertEquals("Abc ",input.getText());
    type(input,KeyEvent.CHAR_UNDEFINED,KeyEvent.VK_BACK_SPACE);
    assertEquals("Ab ",input.getText());
    type(input,'Ö',0);
    type(input,KeyEvent.CHAR_UNDEFINED,KeyEvent.VK_ENTER);
    assertTrue(input.ready);
    type(input,'x',0);
    assertEquals("AbÖ ",input.getText());
  }

  private static PolygonObject shape(float x) {
    DoublePolygon polygon=new DoublePolygon(1);
    polygon.setPoint(0,new Vector2(x,0));
    PolygonObject object=new PolygonObject(1);
    object.setPolygon(0,polygon);
    return object;
  }

  /**
   * Reaching x=10 from 0 over 4 frames moves a quarter per frame, giving 2.5, 5, 7.5 and 10, after
   * which playback stops.
   */
  @Test public void animationStepsTowardItsKeyframe() {
    InterpolatedPolygonAnimation animation=new InterpolatedPolygonAnimation(shape(0));
    animation.addKeyframe(shape(10),4);
    float[] expected={2.5f,5,7.5f,10};
    for(int n=0;n<expected.length;n++) {
      assertTrue(animation.isPlaying());
      assertEquals(expected[n],animation.getFrame().getPolygon(0).points[0].x,0.001f);
    }
    assertFalse(animation.isPlaying());
  }

  /**
   * The spans meet at 0.5, where both springs are 50. Twenty steps of 0.045 would reach 1.4 and
   * forty steps of -0.045 would overshoot below 0, so these checks confirm that the value stops
   * exactly at each bound.
   */
  @Test public void driverPlaceLandsOnItsBoundsWithBikesLengths() {
    PhysicsSpring front=new PhysicsSpring(50,0.55f),back=new PhysicsSpring(50,0.55f);
    PhysicsSpringLengthInterpolator place=new PhysicsSpringLengthInterpolator(0.5f);
    place.addSpan(front,0.0f,0.5f,37.0f,50.0f);
    place.addSpan(front,0.5f,1.0f,50.0f,4.721f);
    place.addSpan(back,0.0f,0.5f,37.0f,50.0f);
    place.addSpan(back,0.5f,1.0f,50.0f,84.721f);
    place.setBounds(0.0f,1.0f);
    place.setLengths();
    assertEquals(50.0f,front.length,0.001f);
    for(int n=0;n<20;n++) place.changeValue(0.045f);
    assertTrue(place.value==1.0f);
    place.setLengths();
    assertEquals(4.721f,front.length,0.001f);
    assertEquals(84.721f,back.length,0.001f);
    for(int n=0;n<40;n++) place.changeValue(-0.045f);
    assertTrue(place.value==0.0f);
    place.setLengths();
    assertEquals(37.0f,front.length,0.001f);
  }

  /**
   * After one update with true and two with false the axis is not yet centered; it reports
   * centered only after the third.
   */
  @Test public void axisCentersWithinItsOwnTolerance() {
    GuideAxis axis=new GuideAxis(0.5f,0.5f,0.1f);
    axis.update(true,false);
    axis.update(false,false);
    axis.update(false,false);
    assertFalse(axis.centered());
    axis.update(false,false);
    assertTrue(axis.centered());
  }

  /**
   * Rotating (1,0) by 3π/2 is expected to give (0,-1).
   */
  @Test public void leanTurnsTheFrontDownAndGroundNormalsPointUp() {
    Vector2 lean=Vector2.cross(new Vector2(40,0));
    assertTrue(lean.y>0);
    Vector2 normal=Matrix33.multiply(new RotateMatrix33((float)(Math.PI*3/2)),new Vector2(1,0));
    assertEquals(0,normal.x,0.0001f);
    assertEquals(-1,normal.y,0.0001f);
  }
}
