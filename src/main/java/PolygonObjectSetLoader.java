/*
 * Builds a PolygonObjectSet from pairs of images. A single color image lists a fill color and a
 * column of marker colors for each polygon. Each object image is then searched for those marker
 * colors to place the vertices. load fills the static srcImages and srcColors, which the parse
 * helpers read, and clears them afterwards; synchronized stops concurrent loads from sharing them.
 */
import java.awt.Color;

public class PolygonObjectSetLoader {
	static Images srcImages=null;
	static Images srcColors=null;
	
	public synchronized static PolygonObjectSet load(String prefix,int amount,String packetname) {
		srcImages=new Images(prefix+"obj_",".gif",amount,packetname+" 1/2");
		srcColors=new Images(prefix+"colors_",".gif",1,packetname+" 2/2");
		
		PolygonObjectSet set=new PolygonObjectSet(amount);
		int[] colorPixels=srcColors.getPixels(0);
		
		for(int n=0;n<amount;n++) {
			set.setObject(n,parsePolygonObject(srcImages.getPixels(n),colorPixels));
		}
		srcImages=null;
		srcColors=null;
		return set;
	}
	
	/**
	 * Pixel 0 of the color image marks the object origin, which falls back to (0,0) if it is
	 * absent. The first-row pixels from 1 up to a white pixel give one fill color per polygon.
	 */
	static PolygonObject parsePolygonObject(int[] src,int[] colorPixels) {
		Vector2 objectPos=findPoint(colorPixels[0],src);
		if(objectPos==null) objectPos=new Vector2(0,0);
		int amount=countAmount(colorPixels,1,1);
		PolygonObject object=new PolygonObject(amount);
		for(int n=0;n<amount;n++) {
			object.setPolygon(n,parsePolygon(src,colorPixels,objectPos,n+1));
		}
		return removeNullPolygons(object);
	}
	
	static PolygonObject removeNullPolygons(PolygonObject object) {
		int amount=0;
		for(int n=0;n<object.size();n++) {
			if(object.getPolygon(n)!=null) amount++;
		}
		if(amount==object.size()) return object;
		PolygonObject newObject=new PolygonObject(amount);
		int index=0;
		for(int n=0;n<object.size();n++) {
			if(object.getPolygon(n)!=null) {
				newObject.setPolygon(index,object.getPolygon(n));
				index++;
			}
		}
		return newObject;
	}
	
	/**
	 * Column y holds vertex markers one row apart, read until white: with width 16 and y=2 they
	 * sit at 18, 34 and 50. Any marker that is not found makes the whole polygon null, and
	 * removeNullPolygons drops it.
	 */
	static DoublePolygon parsePolygon(int[] src,int[] colorPixels,Vector2 objectPos,int y) {
		int colorPixel=colorPixels[y];
		int pos=y+srcColors.xs;
		int amount=countAmount(colorPixels,pos,srcColors.xs);
		DoublePolygon polygon=new DoublePolygon(amount);
		for(int n=0;n<amount;n++) {
			Vector2 polygonPos=findPoint(colorPixels[pos],src);
			if(polygonPos==null) return null;
			polygon.setPoint(n,Vector2.substract(polygonPos,objectPos));
			pos+=srcColors.xs;
		}
		polygon.setColor(new Color(colorPixel));
		
		return polygon;
	}
	
	static Vector2 findPoint(int pixel,int[] src) {
		for(int n=0;n<src.length;n++) {
			if((src[n]&0xFFFFFF)==(pixel&0xFFFFFF)) {
				return new Vector2(n%srcImages.xs, n/srcImages.xs);
			}
		}
		return null;
	}
	
	/**
	 * Only RGB is compared. A white pixel must end the run, or the scan walks past the array.
	 */
	static int countAmount(int[] pixels,int start,int skip) {
		int amount=0;
		int pos=start;
		while((pixels[pos]&0xFFFFFF)!=0xFFFFFF) {
			pos+=skip;
			amount++;
		}
		return amount;
	}
}
