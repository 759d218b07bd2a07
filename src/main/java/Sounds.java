/*
 * Holds numbered audio clips, indexed from 0. Whether a clip is playing is estimated from a timer
 * started on play and a length given by the caller, not queried from the clip.
 */
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

public class Sounds extends AppletMediaBase {
  private class Clip {
    public AudioClip clip;
    private int lengthInMs;
    private Timer timer=new Timer();
    boolean looping=false;
      
    public void play() {
      timer.start();
      clip.play();
    }
    public void stop() {
      looping=false;
      timer.stop();
      clip.stop();
    }
    public void loop() {
      looping=true;
      clip.loop();
    }
    /**
     * A looping clip counts as playing until it is stopped. Any other clip counts as playing while
     * less than lengthInMs has passed since play.
     */
    public boolean isPlaying() {
      if(looping) return true;
      return timer.running && timer.getTime()<lengthInMs;
    }
    protected void finalize() throws Throwable {
      stop();
    }
    Clip(AudioClip clip,int lengthInMs) {
      this.clip=clip;
      this.lengthInMs=lengthInMs;
    }
  }
	
  private Clip[] clips;
  public int amount;

  public Sounds(String prefix,int amount,String packetname,int[] lengthInMs) {
    this.amount=amount;
    clips=new Clip[amount];
    load(prefix,packetname,lengthInMs);
  }

  /**
   * Files are numbered from 1, with file n stored at index n-1, so lengthInMs needs at least
   * amount entries. Each clip is played and stopped once, which leaves its timer stopped and
   * looping off. A malformed URL ends the whole program.
   */
  private void load(String prefix,String packetname,int[] lengthInMs) {
    if(loader!=null) {
      loader.startNewPacket("Loading sound packet","Name:"+packetname,amount);
    }
    try {
      for(int n=1;n<=amount;n++) {
	URL url=getMediaURL(prefix,n,".au");
	AudioClip audioClip=applet.getAudioClip(url);
	clips[n-1]=new Clip(audioClip,lengthInMs[n-1]);
	clips[n-1].play();
	clips[n-1].stop();
	if(loader!=null) {
	  loader.updateSubPacket();
	}
      }
    } catch (MalformedURLException e) {
      System.out.println("ERROR: SoundFile not found: "+prefix);
      System.exit(1);
    }
  }
	
  public void play(int n) {
    clips[n].play();
  }
  public void stop(int n) {
    clips[n].stop();
  }
  public void loop(int n) {
    clips[n].loop();
  }
  public boolean isPlaying(int n) {
    return clips[n].isPlaying();
  }
  public void playIfNotPlaying(int n) {
    if(!isPlaying(n)) {
      play(n);
    }
  }

}
