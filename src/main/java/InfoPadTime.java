/**
 * Draws the elapsed time as mm:ss, stopping at 2:00. At 1:00, 1:30 and 1:45 it raises penalties of
 * 2, 4 and 8 through the penalty pad, and the digits blink faster at each step.
 */
public class InfoPadTime extends SlidingInfoPad {
  int seconds;
  int minutes;
  int blinkCounter;
  int timeArea;
  private long startTime;
  private InfoPads pads;
  
  public InfoPadTime(Gbuffer gbuffer,InfoPads pads) { 
    super(INFO_PAD_TIME,new Vector2(images.getSize(INFO_PAD_TIME).width/2 ,images.getSize(INFO_PAD_TIME).height/2),
            new Vector2(images.getSize(INFO_PAD_TIME).width/2+images.getSize(INFO_PAD_POINTS).width,images.getSize(INFO_PAD_TIME).height/2),1);
    this.pads=pads;
    startTime=System.currentTimeMillis();
  }

  public void drawInfo(Gbuffer gbuffer) {
    int x,y,blinkBool=0;
    long timer;
    timer=System.currentTimeMillis()-startTime;
    // Capping the timer at 120000 ms makes minutes reach exactly 2, which is what timeOver checks.
    if(timer>60000*2.0) timer=(long)(60000*2.0);
    seconds=(int)(timer/1000);
    minutes=seconds/60;
    seconds-=minutes*60;
    x=(int)place.x-27;
    y=(int)place.y+9;
    if(timer>60000*1.75) {      
      // A blinkBool of 1 hides the digits. Dividing by 8, 4 or 2 gives blink periods of 16, 8 and
      // 4 draws.
      if(isEven(blinkCounter/2)) blinkBool=1;
      // timeArea steps from 0 up to 3, so each penalty fires once and only after the previous one
      // has fired.
      if(timeArea==2) { timeArea++; pads.penaltyInfo.showPenalty(8,true); }
    }
    else if(timer>60000*1.5) {
      if(isEven(blinkCounter/4)) blinkBool=1;
      if(timeArea==1) { timeArea++; pads.penaltyInfo.showPenalty(4,true); }
    }
    else if(timer>60000*1.0) {
      if(isEven(blinkCounter/8)) blinkBool=1;
      if(timeArea==0) { timeArea++; pads.penaltyInfo.showPenalty(2,true); }
    }
    
    if(blinkBool==0) whiteDigit.drawDigitString(gbuffer.bufferG,x,y,Digit.padIntWith(minutes,'0',2)+":"+Digit.padIntWith(seconds,'0',2));

    blinkCounter++;
  }
  
  private boolean isEven(int value) { return value/2.0f==value/2; }
  
  public boolean timeOver() { return minutes>=2; }
}
