/*
 * Collects a typed name from AWT key events into a buffer whose last character is a slot. Each
 * draw toggles that slot between the cursor and a space. Enter or pressEnter blanks the slot and
 * sets ready, and after that keys are ignored until reset.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Inputter implements KeyListener {
  public Inputter(int size) { 
    this.size=size; 
    ready=false;
    blink=true;
  }

  public String getText() { return new String(text); }

  public void reset() {
    ready=false;
    text=new StringBuffer(" ");
  }

  void draw(Graphics g,BitmapFont font,Vector2 place) {
    if(blink) { 
      text.setCharAt(text.length()-1,cursorChar);
      blink=false; 
    }
    else {       
      text.setCharAt(text.length()-1,' ');
      blink=true; 
    }
    font.draw(g,place,new String(text));
  }

  public void keyTyped(KeyEvent ke) {
    // The sound plays for every typed key, including rejected keys and keys typed after ready.
    if(sounds!=null) sounds.play(0);
    char c=ke.getKeyChar();
    if(ready) return;
    if(c>='A'&&c<='Z')                                  { appendChar(c); return; }
    if(c>='a'&&c<='z')                                  { appendChar(c); return; }    
    if(c==' ')                                          { appendChar(c); return; }
    if(c=='å'||c=='Å'||c=='ä'||c=='Ä'||c=='ö'||c=='Ö')  { appendChar(c); return; }
    // These ranges cover the ASCII punctuation from ! to / and from : to @.
    if(c>='!'&&c<='/')                                  { appendChar(c); return; }
    if(c>=':'&&c<='@')                                  { appendChar(c); return; }
  }

  public void keyPressed(KeyEvent ke) { 
    int keyCode=ke.getKeyCode();
    if(ready) return;
    if(keyCode==KeyEvent.VK_ENTER) { 
      pressEnter();
      return;
    }
    if(keyCode==KeyEvent.VK_BACK_SPACE) { 
      if(text.length()<=1) return;
      // Drops the slot, then turns the last typed character into the new slot. A lone slot is
      // always kept.
      text.setLength(text.length()-1);
      text.setCharAt(text.length()-1,' ');
    }
  }

  public void pressEnter() {
    if(ready) return; 
    text.setCharAt(text.length()-1,' ');
    blink=false; 
    ready=true; 
  }
  
  private void appendChar(char c) {
    // With size 16, the buffer grows to at most 15 characters: 14 typed characters plus the slot.
    if(text.length()<size-1) {
      text.setLength(text.length()-1);
      text.append(c+" ");
    }
  }
  
  public void keyReleased(KeyEvent ke) { }
  public void addListener(Component me) { me.addKeyListener(this); }
  public void removeListener(Component me) { me.removeKeyListener(this); }

  public static Sounds sounds=null;
  public static char cursorChar = '*';
  public StringBuffer text = new StringBuffer(" ");
  private int size;
  private boolean blink;
  public boolean ready;
}
