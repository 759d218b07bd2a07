/*
 * Parses a LightWave object file, an IFF FORM of type LWOB or LWO2, into a PolygonObjectSet.
 * IFFChunk reads from the shared stream and charges each byte to itself and every enclosing chunk,
 * so the loops can stop on bytesLeft. Order matters: PNTS fills points, each POLS FACE turns point
 * indices into a new object, PTAG SURF groups that object's polygons by surface number, and the
 * n-th SURF chunk colors group n. The finished set is then ordered by Z.
 */
import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class PolygonObjectSetLoaderLWO {
  /**
   * Inner class, so it reads the enclosing loader's stream. Instances are reused, and each header
   * read resets id, length and bytesLeft.
   */
  public class IFFChunk {
    String id;
    long length;
    long bytesLeft;
    IFFChunk parent;
    boolean readingData;
     
    private void init(IFFChunk parent_){
      id = "";
      length = 0;
      bytesLeft = 0;
      parent = parent_;
      readingData = false;
    }
    void parentSubs(long bytes) {
      if (parent != null)
	parent.subs(bytes);
    }
    /**
     * Bytes count against this chunk only after its header is read, but always against every
     * ancestor, so a parent's bytesLeft also covers its children's headers.
     */
    void subs(long bytes) {
      if (readingData)
	bytesLeft -= bytes;
      parentSubs(bytes);
    }
    void readHeader() throws IOException {
      readId();
      length = readLong();
      bytesLeft = length;
      debugLog("chunk header length: " + length);	
      readingData = true;
    }
    void readSubChunkHeader() throws IOException {
      readId();
      length = readShort();
      bytesLeft = length;
      debugLog("chunk header length: " + length);	
      readingData = true;
    }
      
    void readId() throws IOException {
      id = "";
      for(int i = 0; i < 4; i++){
	int b = readByte();
	id = id + (char)b;			
      }
      debugLog("chunk header id:     " + id);
    }
    /**
     * An odd-length chunk is followed by one pad byte. It is charged to the parent only, because
     * this chunk's length excludes it.
     */
    void readPadByte() throws IOException {
      if (length / 2 * 2 != length)		
	{
	  in.skip(1);
	  if (parent != null) 
	    parent.subs(1);
	}
    }
    int readByte() throws IOException {
      subs(1);
      return in.readUnsignedByte();
    }	
    int readShort() throws IOException {
      subs(2);
      return in.readUnsignedShort();
    }	
    float readFloat() throws IOException {
      subs(4);
      return in.readFloat();
    }
    long readLong() throws IOException {
      long h = readShort();
      long l = readShort();
      return (h << 16) | l;			
    }
    void ignore(long n) throws IOException {
      in.skip(n);
      subs(n);
    }
    String readString() throws IOException {		
      return readString(max_string_size);
    }
    /**
     * Reads up to max_size bytes and stops after a zero byte, which stays in the result. An odd
     * count that includes the zero means a pad follows: "ab" plus zero is 3 bytes, so one byte is
     * skipped. A 4-byte type tag with no zero returns just those four characters.
     */
    String readString(int max_size) throws IOException {
      int s;
      String str = "";
      for(s = 0; s < max_size; s++){
	char b = (char) readByte();
	str += b;
	if(b == 0) {
	  s++;
	  // null-terminated strings are padded to an even length
	  if (s / 2 * 2 != s) {
	    ignore(1);
	  }
	  break;
	}
      }
      return str;
    }
    boolean atEnd(){
      return (bytesLeft < 2);
    }
    void skip() throws IOException {
      ignore(bytesLeft);
      readPadByte();
    }
    IFFChunk(IFFChunk parent_) {
      init(parent_);
    }
    IFFChunk() {
      init(null);
    }
      
  }
   
  static final int max_string_size=256;
  static final float coordMultiply=100.0f;
  protected DataInputStream in;
  private PolygonObjectSet set;
  private PolygonObject obj;
  private float[][] points;
  private Hashtable materialVectors=new Hashtable();
  private int materialIndex;
  
  // Debug output is disabled.
  private static void debugLog(String msg) {
  }

  /**
   * Each point is three floats (12 bytes), scaled by coordMultiply with x and y negated: (1.5, 2,
   * -0.25) becomes (-150, -200, -25). A 36-byte chunk holds 3 points.
   */
  void loadPNTSChunk(IFFChunk obj) throws IOException {
    float[] point=new float[3];
    int n;
    points=new float[(int)obj.length/12][3];
    for(n=0;n<obj.length/12;n++) {
      point[0]=-obj.readFloat()*coordMultiply;
      point[1]=-obj.readFloat()*coordMultiply;
      point[2]= obj.readFloat()*coordMultiply;
      points[n][0]=point[0];
      points[n][1]=point[1];
      points[n][2]=point[2];
    }
    debugLog("Loaded point amount: "+n);
    obj.readPadByte();
  }

  /**
   * Appends one object per FACE chunk. Each polygon is a count followed by that many unsigned
   * 16-bit indices into the latest PNTS array, so PNTS must come first. Vertices keep x and y, and
   * Z becomes the smallest vertex z.
   */
  void loadPOLSFACEChunk(IFFChunk obj) throws IOException {
    int amount;
    this.obj=new PolygonObject(0);
    set.setObject(set.size(),this.obj);
    int polycount=0;
    while(!obj.atEnd()) {
      amount=obj.readShort();
      DoublePolygon polygon=new DoublePolygon(amount);
      float polygonZ=30000000;
      for(int n=0;n<amount;n++) {
	int index=obj.readShort();
	Vector2 point=new Vector2(points[index][0],points[index][1]);
	polygon.setPoint(n,point);
	if(points[index][2]<polygonZ) polygonZ=points[index][2];
      }
      polygon.setZ(polygonZ);
      this.obj.setPolygon(polycount,polygon);
      polycount++;
    }
    debugLog("Loaded poly amount: "+polycount);
    obj.readPadByte();
  }

  void loadPOLSChunk(IFFChunk obj) throws IOException {
    String type=obj.readString(4);
    if(type.equals("FACE")) {
      loadPOLSFACEChunk(obj);
    } else {
      obj.skip();
    }
  }

  /**
   * Each 4-byte entry pairs a polygon index in the latest FACE object with a surface number. The
   * polygons are gathered per surface so that a later COLR can color them.
   */
  void loadPTAGSURFChunk(IFFChunk obj) throws IOException {
    long n;
    long amount=obj.bytesLeft/4;
    for(n=0;n<amount;n++) {
      int polyIndex=obj.readShort();
      int submatIndex=obj.readShort();
      Vector materialVector=(Vector)materialVectors.get(new Integer(submatIndex));
      if(materialVector==null) {
	materialVector=new Vector();
	materialVectors.put(new Integer(submatIndex),materialVector);
      }
      DoublePolygon polygon=this.obj.getPolygon(polyIndex);
      materialVector.addElement(polygon);
    }
    obj.readPadByte();
  }

  void loadPTAGChunk(IFFChunk obj) throws IOException {
    String type=obj.readString(4);
    if(type.equals("SURF")) {
      loadPTAGSURFChunk(obj);
    } else {
      obj.skip();
    }
  }

  void loadSURFCOLRChunk(IFFChunk obj) throws IOException {
    float[] color=new float[3];
    int n;
    for(n=0;n<3;n++) {
      color[n]=obj.readFloat();
    }
    obj.readShort();
    // materialIndex is the ordinal of the enclosing SURF chunk. Color(float,float,float) needs
    // components between 0 and 1.
    Vector vectors=(Vector)materialVectors.get(new Integer(materialIndex));
    if(vectors!=null) {
      for(n=0;n<vectors.size();n++) {
	((DoublePolygon)vectors.elementAt(n)).setColor(new Color(color[0],color[1],color[2]));
      }
    }
    debugLog("Color R:        "+color[0]);
    debugLog("Color G:        "+color[1]);
    debugLog("Color B:        "+color[2]);
    debugLog("Material polys: "+(vectors!=null?vectors.size():0));
    obj.readPadByte();
  }

  /**
   * The short after the name is discarded, and sub-chunks carry 16-bit lengths. materialIndex
   * advances once per SURF chunk, which ties chunk order to PTAG surface numbers.
   */
  void loadSURFChunk(IFFChunk obj) throws IOException {
    String name=obj.readString();
    obj.readShort();
    debugLog("Loading surface:  "+name);
    debugLog("Surface number:   "+materialIndex);
    IFFChunk subChunk=new IFFChunk(obj);
    while(!obj.atEnd()) {
      subChunk.readSubChunkHeader();
      if(subChunk.id.equals("COLR")) {
	loadSURFCOLRChunk(subChunk);
      } else {
	subChunk.skip();
      }
    }
    materialIndex++;
    obj.readPadByte();
  }

  void loadLAYRChunk(IFFChunk obj) throws IOException {
    debugLog("Starting new layer.");
    obj.skip();
  }

  private void checkFileType(IFFChunk obj) throws IOException {
    if(!obj.id.equals("FORM")) throw new IOException("File is not Standard IFF file");
    String type=obj.readString(4);
    if(!type.equals("LWOB")&&!type.equals("LWO2")) throw new IOException("File is not LWO file");
  }

  /**
   * checkFileType must run first, since it consumes the 4-byte type that the FORM length includes.
   * One IFFChunk is then reused for every top-level chunk.
   */
  private void loadChunks() throws IOException {
    IFFChunk obj=new IFFChunk();
    obj.readHeader();
    checkFileType(obj);
    IFFChunk subChunk=new IFFChunk(obj);
    while(!obj.atEnd()){
      subChunk.readHeader();
      if(subChunk.id.equals("LAYR")) {
	loadLAYRChunk(subChunk);
      } else if(subChunk.id.equals("PNTS")) {
	loadPNTSChunk(subChunk);
      } else if(subChunk.id.equals("POLS")) {
	loadPOLSChunk(subChunk);
      } else if(subChunk.id.equals("PTAG")) {
	loadPTAGChunk(subChunk);
      } else if(subChunk.id.equals("SURF")) {
	loadSURFChunk(subChunk);
      } else {
	subChunk.skip();
      }
    }
  }

  /**
   * On an IOException the error is printed and parsing stops. set keeps what was parsed so far,
   * unsorted, or stays null if the failure came before set was created. The stream is closed
   * either way.
   */
  public PolygonObjectSetLoaderLWO(String filename,int amount,String packetname) {
    try{
      PolygonLWOFile lwoFile=new PolygonLWOFile(filename,".lwo",packetname,amount);
      in=new DataInputStream(lwoFile.getInputStream());
      
      set=new PolygonObjectSet(0);
      debugLog("Parsing LWO "+filename);
      loadChunks();
      set.orderByZ();
      debugLog("Parsing OK ");
      
    } catch (IOException e) {
      System.out.println("IO Error while parsing LWO " + filename);
      System.out.println(e);
    } finally {
      try { if(in!=null) in.close(); } catch (IOException e) { }
    }

  }
  
  public synchronized static PolygonObjectSet load(String prefix,int amount,String packetname) {
    PolygonObjectSetLoaderLWO loader=new PolygonObjectSetLoaderLWO(prefix,amount,packetname);
    return loader.set;
  }
}
