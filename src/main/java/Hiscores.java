/*
 * Keeps a fixed-size score table, best row first, ranked by a pluggable HiscoreOrder. It lets the
 * player type a name into a newly added row and converts the table to and from a pipe-separated
 * string. add inserts a score and sets inputting. draw then shows the Inputter in that row, and
 * once input is ready it stores the name and sets timeToSave.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.util.StringTokenizer;

public class Hiscores {
  private class HiscoreItem {
    String name;
    int    score;
    HiscoreItem(int score,String name) { this.score=score; this.name=name; }
  }
  public int hiscoreYSpace=5;
  public int hiscoreTab=250;
  private BitmapFont font;
  private int amount;
  public boolean inputting=false;
  private int inputPlace;
  private HiscoreItem items[];
  public Inputter input;
  public HiscoreOrder order=new HiscoreOrderAsc();
  public boolean timeToSave=false;

  public Hiscores(int amo,BitmapFont font,int maxInputStringSize) { 
    amount=amo;
    this.font=font;
    inputting=false;
    items=new HiscoreItem[amount];
    input=new Inputter(maxInputStringSize);
    empty(0,"");
  }

  public void empty(int score,String name) {
    int p;
    for(p=0;p<amount;p++) items[p]=new HiscoreItem(score,name);
  }

  public void empty(int scores[],String names[]) {
    int p;
    for(p=0;p<amount;p++) items[p]=new HiscoreItem(scores[p],names[p]);
  }
  
  public boolean isTimeToSave() { if(timeToSave) { timeToSave=false; return true; } return false; } 
  public boolean canBeInList(int score) {
    // The last row is the worst one, so a score that only ties it does not qualify.
    return order.isBetterThan(score,items[amount-1].score);
  }

  public void add(int score,String name) {
    int p;
    if(!canBeInList(score)) return;
    boolean written=false;
    int i=0;
    HiscoreItem is[]=new HiscoreItem[amount];
    for(p=0;p<amount;p++) {
      if(written) is[p]=items[i++];
      else {
        // Inserts the score before the first row it beats, so a tie goes below the existing equal
        // scores. For example, with the fewer-is-better order and rows 20, 30, 40, adding 25
        // copies 20, writes 25 at index 1, shifts 30 down and drops 40.
        if(order.isBetterThan(score,items[i].score)) {
          is[i]=new HiscoreItem(score,name);
          inputPlace=i;
          written=true;
        }
        else is[p]=items[i++];
      }
    }
    items=is;
    inputting=true;
  }

  public void draw(Graphics g,Vector2 place) {
    int p;
    Vector2 pl=new Vector2(place);
    for(p=0;p<amount;p++) { 
      if(inputting&&inputPlace==p) { 
        input.draw(g,font,pl);
      }
      else font.draw(g,pl,items[p].name);
      pl.x+=hiscoreTab;
      font.draw(g,pl,String.valueOf(items[p].score));
      pl.x-=hiscoreTab;
      
      if(inputting&&input.ready) {
        inputting=false;
        // The input text keeps a trailing cursor slot, so a length under 2 means nothing was
        // typed. A typed name is stored together with that trailing space.
        if(input.getText().length()<2) items[inputPlace].name="unknown";
        else                           items[inputPlace].name=input.getText();
        input.reset();
        timeToSave=true;
      }
      pl.y+=(font.getFontHeight()+hiscoreYSpace);
    }
  }
  
  public String getScoreString() throws IOException { // SCORE CODE FORMAT: <int amount>|<name>|<score>|[..<name>|<score>|]
    String s = "";
    s=s+amount+'|';
    for(int p=0;p<amount;p++) {
      // Names must not contain the pipe character, or reading the string back would misalign the
      // fields.
      s=s+items[p].name+'|';
      s=s+items[p].score+'|';
    }
    return s;
  }
  
  public void readFromScoreString(String scoreString) {
    // A string shorter than 3 characters, such as an empty cookie, leaves the table unchanged. A
    // wrong row count or a bad number is printed and stops the read, but rows already read keep
    // their new values.
    if(scoreString.length()<3) return;
    try { 
      StringTokenizer st=new StringTokenizer(scoreString,"|");
      if(Integer.parseInt(st.nextToken())!=amount) throw(new Exception("Invalid hiscore amount"));      
      for(int p=0;p<amount;p++) {
        items[p].name=st.nextToken();
        items[p].score=Integer.parseInt(st.nextToken());
      }
    }
    catch(Exception e) { e.printStackTrace(System.out); }
  }
}
