/*
 * Checks ranking and the saved score string. After results of 0 and 200, the 0 leads the saved
 * string and the 200 comes last. A string read into a new screen must save back exactly the same.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HiscoreScreenTest {
  @Test public void fewerPointsRankHigherAndTheSavedStringReadsBack() throws Exception {
    MediaTest.openPage("target/classes/index.html");
    HiscoreScreen.loadStaticMedia(MediaTest.viewer.applet);
    HiscoreScreen screen=new HiscoreScreen(MediaTest.viewer.applet);
    // A new screen must report that it needs showing.
    assertTrue(screen.isNeededToShow);
    screen.informLastResult(0);
    screen.informLastResult(200);
    String saved=screen.hiscores.getScoreString();
    assertTrue(saved,saved.startsWith("12|Driver|0|ret|20|"));
    assertTrue(saved,saved.endsWith("|ret|120|"));
    HiscoreScreen other=new HiscoreScreen(MediaTest.viewer.applet);
    other.hiscores.readFromScoreString(saved);
    // Reading the string and saving it again must give back the same text.
    assertEquals(saved,other.hiscores.getScoreString());
  }
}
