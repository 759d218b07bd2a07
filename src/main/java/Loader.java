/*
 * Shows loading progress on an off-screen buffer: the overall percent by packet, the percent
 * within the current packet, and status text. Each call to startNewPacket or updateSubPacket
 * redraws it at once.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Loader extends AppletMediaBase {
  String statusText = "Starting loading...";
  String detailText = "";
  static final int startTime=0;
  static final int endTime=45;
  int packetAmount=1,packet;
  int subPacketAmount=1,subPacket;
  Gbuffer buffer = new Gbuffer(new Background("pics/loading_",".jpg",1));
  Digit digit;

  public Loader(int packetAmo) {
    digit=new Digit("load");
    buffer.init();
    // packetAmo must be at least 1, because draw divides by it.
    packetAmount=packetAmo;
    packet=0;
    draw(applet.getGraphics());
  }

  public void startNewPacket(String header,String sub,int subAmount) { 
    // Clamping subAmount to at least 1 keeps the sub-percent division in draw from dividing by
    // zero.
    if(subAmount<1) subAmount=1;
    packet++; 
    subPacketAmount=subAmount; 
    subPacket=0;
    statusText="#"+Integer.toString(packet)+header;
    detailText=sub;
    draw(applet.getGraphics());
  }

  public void updateSubPacket() {
    subPacket++; 
    draw(applet.getGraphics());
  }
  
  /**
   * Releases g when done, as each caller hands in a fresh one from applet.getGraphics().
   */
  public void draw(Graphics g) {
    buffer.clear(); 
    int posX=packet*(endTime-startTime)/packetAmount;
    // For example, packet 3 of 4 gives 75. The count starts at 0, and startNewPacket increments it
    // before drawing.
    int percent=packet*100/packetAmount;
    int subPercent=subPacket*100/subPacketAmount;
    int barX=260;
    digit.draw(buffer.bufferG,barX,300,percent);
    digit.draw(buffer.bufferG,barX,330,subPercent);
    buffer.bufferG.setColor(Color.white);
    buffer.bufferG.drawString(statusText,barX-60,370);
    buffer.bufferG.drawString(detailText,barX-60,390);
    
    buffer.draw(g);
    g.dispose();
  }
}
