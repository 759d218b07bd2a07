/*
 * Sends the fixed results 3, 5 and a total of 8 through Results.sendResults on two test pages,
 * capturing what they print. The first page must print the results URL and a showDocument line to
 * the _top frame with a challenge id. The page without hiscores must print nothing.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ResultsTest {
  private String send(String page) throws Exception {
    AppletViewer viewer=new AppletViewer("target/test-classes/"+page);
    PrintStream out=System.out;
    ByteArrayOutputStream printed=new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed,true));
    try { Results.sendResults(viewer.applet,new int[] {3,5},8); }
    finally { System.setOut(out); viewer.frame.dispose(); }
    return printed.toString();
  }

  @Test public void postsItemsTotalCheckAndChallengeToTheTargetFrame() throws Exception {
    String url="http://localhost/result?item_1=3&item_2=5&item_total=8&check="
      +"cf6183a56594e8a0c27dc776b335dd9c";
    assertEquals(url+"\nshowDocument "+url+"&challenge_id=7 _top\n",send("results.html"));
  }

  @Test public void postsNothingWithoutHiscores() throws Exception {
    assertEquals("",send("nohiscore.html"));
  }
}
