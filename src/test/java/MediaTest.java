/*
 * Loads the shipped media through the game's own loaders against a page opened in AppletViewer. It
 * covers ground data, the hiscore font, LWO and picture shapes, and wheel and point collisions.
 * The other test classes also call openPage. ground() reopens the page before each Ground load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import org.junit.Test;

/**
 * The first commit's loaders on the shipped media, with the host stand-in as the applet's host.
 */
public class MediaTest {
  static AppletViewer viewer;

  /**
   * Opens the game's page without starting it, so that media load from its code base.
   */
  static void openPage(String page) throws Exception {
    // The last viewer's window is disposed first, so repeated tests don't leave frames open.
    if(viewer!=null) viewer.frame.dispose();
    viewer=new AppletViewer(page);
    AppletMediaBase.applet=viewer.applet;
    // A null loader makes media load without progress packets, as after Game's setup.
    AppletMediaBase.loader=null;
  }

  static Ground ground(int trackSet,int track) throws Exception {
    openPage("target/classes/index.html");
    // Only 2 tracks are loaded, so track must be 0 or 1.
    Ground.loadStaticMedia(2,trackSet);
    return new Ground(track);
  }

  @Test public void groundReadsCheckpointsHeightsAndMaterials() throws Exception {
    Ground ground=ground(0,1);
    assertEquals(4,ground.getCheckPointAmount());
    int[] places={150,1050,1950,2850};
    for(int n=0;n<places.length;n++) assertEquals(places[n],ground.getCheckPoint(n).place);
    // A checkpoint counts as passed only strictly beyond its place: 1050 is not over it, but 1051
    // is.
    assertFalse(ground.overCheckPoint(1,1050));
    assertTrue(ground.overCheckPoint(1,1051));
    assertEquals(470,ground.getMaxY(150));
    assertEquals(1.0f,ground.getFriction(150),0);
    // Friction depends on the spot: 1.0 at x 150 and 0.5 at x 1200 on this track.
    assertEquals(0.5f,ground.getFriction(1200),0);
    assertEquals(0.1f,ground(1,0).getFriction(1600),0);
    Ground background=ground(2,0);
    assertEquals(0.5f,background.getFriction(2000),0);
    // Set 2's ground at x 2000 still gives a friction although it is not track.
    assertFalse(background.isTrack(2000));
    assertTrue(background.isTrack(150));
  }

  @Test public void fontParsesAndMeasures() throws Exception {
    openPage("target/classes/index.html");
    BitmapFont font=new BitmapFont(new Images("pics/hscore_font",".gif",1,"font"));
    assertTrue(font.parsed);
    assertEquals(20,font.getFontHeight());
    assertEquals(60,font.getLength("Driver"));
    assertEquals(font.getLength("a"),font.getLength(" "));
    // Ö is measured from the special3 table, one more than its box width.
    assertEquals(font.special3[2].size.intX()+1,font.getLength("Ö"));
    // The separator | measures 0, so it adds no width.
    assertEquals(0,font.getLength("|"));
  }

  @Test public void lwoLoaderGivesEachShapeItsObjects() throws Exception {
    openPage("target/classes/index.html");
    assertEquals(5,PolygonObjectSetLoaderLWO.load("vector/bike_",3,"bike").size());
    assertEquals(4,PolygonObjectSetLoaderLWO.load("vector/driver_",3,"driver").size());
    PolygonObjectSet hands=PolygonObjectSetLoaderLWO.load("vector/driverhands_",3,"hands");
    assertEquals(2,hands.size());
    // Both hand shapes need equal point counts, since getInterpolatedPolygonObject blends them
    // point by point.
    assertEquals(hands.getObject(0).getPolygon(0).points.length,hands.getObject(1).getPolygon(0).points.length);
    openPage("target/test-classes/results.html");
    // A file that is not LWO gives an empty set instead of throwing.
    assertEquals(0,PolygonObjectSetLoaderLWO.load("vector/picture_",0,"not LWO").size());
  }

  @Test public void pictureLoaderPlacesPointsRelativeToTheObjectPoint() throws Exception {
    openPage("target/test-classes/results.html");
    PolygonObjectSet set=PolygonObjectSetLoader.load("shape_",1,"shape");
    DoublePolygon polygon=set.getObject(0).getPolygon(0);
    assertEquals(new Color(0x804020),polygon.color);
    float[][] expected={{3,0},{3,4},{0,4}};
    assertEquals(expected.length,polygon.points.length);
    for(int n=0;n<expected.length;n++) {
      assertEquals(expected[n][0],polygon.points[n].x,0);
      assertEquals(expected[n][1],polygon.points[n].y,0);
    }
  }

  /**
   * One simulation step: move first, then test and resolve contact. A sphere gets the contact
   * vectors, while a plain point gets only a yes or no.
   */
  private static void step(PhysicsPoint point,CollisionHandler handler) {
    point.update();
    if(point instanceof PhysicsSphere) {
      Vector2[] contact=handler.isInCollision((PhysicsSphere)point);
      if(contact!=null) handler.handleCollision((PhysicsSphere)point,contact);
    }
    else if(handler.isInCollision(point)) handler.handleCollision(point);
  }

  @Test public void wheelsRollForwardAndPointsLandOnTheGround() throws Exception {
    Ground ground=ground(0,0);
    CollisionHandler handler=new CollisionHandler(ground);
    PhysicsSphere wheel=new PhysicsSphere(new Vector2(150,450),new Vector2(0,0),5.5f,20,0);
    PhysicsPoint point=new PhysicsPoint(new Vector2(200,400),new Vector2(0,0),1);
    for(int n=0;n<40;n++) {
      // The spin is set again each step, so contact can't wear it down, and the wheel keeps
      // driving.
      wheel.angularSpeed=0.4f;
      step(wheel,handler);
      step(point,handler);
    }
    // Starting at x 150, the wheel must have rolled more than 50 to the right.
    assertTrue(wheel.place.x>200);
    // Resting means the center sits one radius, 20, above the ground height, within 2.
    assertEquals(ground.getMaxY(wheel.place.x)-20,wheel.place.y,2.0f);
    // The point falls from 400 and settles at 470.
    assertEquals(470,point.place.y,1.0f);
  }
}
