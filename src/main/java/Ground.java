/*
 * Turns a track profile image into per-column surface data that physics and drawing code query by
 * x. loadStaticMedia must run first, because it fills the shared groundProfiles, bgs and sounds
 * that the constructor and findMaxYs read. init derives surface heights and materials, then slopes
 * and normals from those heights, then checkpoints from the image's bottom row, and finally drops
 * the image. The query methods clamp x into the profile, so positions past either end read the
 * edge column.
 */
import java.awt.Color;
import java.util.Vector;

public class Ground {

    /**
     * Surface data for one image column: the y of the first non-black pixel from the top, the unit
     * slope and its rotated normal, and the friction and track flag given by that pixel's colour.
     */
    private class ProfilePoint {
        int maxY;
        Vector2 slope;
        Vector2 normal;
        float friction;
        boolean isTrack = true;
    
        public ProfilePoint(int y) {
            maxY = y;
        }
    }

    /**
     * One directory per track set; loadStaticMedia indexes it with the set number, or with a
     * running set index for the combined set.
     */
    final static String [] GROUNDSET_DIR = {
      "track1/",
      "track2/",
      "track3/",
      "track4/" 			};
	/**
	 * Indexed by track number, so this array and GROUND_VISIBLE_PREFIX limit trackAmount to eight.
	 */
	final static String [] GROUND_PREFIX = {
	  "track11_",
	  "track12_",
	  "track11_",
	  "track12_",
	  "track11_",
	  "track12_",
	  "track11_",
	  "track12_"		};
	final static String [] GROUND_VISIBLE_PREFIX = {
	  "track10_",
	  "track10_",
	  "track10_",
	  "track10_",
	  "track10_",
	  "track10_",
	  "track10_",
	  "track10_"		};
    /**
     * Indexed by the material index chosen in findMaxYs: 0 for any other colour, 1 for blue, 2 for
     * red, 3 for magenta.
     */
    final static float [] frictions = {1.0f, 0.5f, 0.1f, 0.5f};
    /**
     * Follows the same material indices as frictions; only magenta columns are marked as not
     * track.
     */
    final static boolean [] isTrack = 		  {true, true, true, false};
    public static Background[] bgs = null;
    public static Images[] groundProfiles = null;
    public static Sounds sounds = null;
    public static final int [] soundLengths = new int[3];
    final static int slopeIterate = 5;
    public static int lastTrackNum;
    /**
     * Stays -1 until a set is loaded; together with sounds, it lets loadStaticMedia skip reloading
     * the same set.
     */
    public static int loadedTrackSetNum = -1;

    private Images images;
    private ProfilePoint [] profile;
    private Vector checkPoints;
    private double [] friction = {1.0};

    public Ground(int index) {
        init(groundProfiles[index]);
    }

    public void init(Images toImages) {
        this.images = toImages;
        profile = new ProfilePoint[images.xs];
        checkPoints = new Vector();
        findMaxYs();
        countSlope();
        readCheckPoints();
        // Once the image is released, profile and checkPoints are the only record of the track.
        images = null;
    }

    // Loads track profiles, backgrounds and loading sounds, once per track set
    public synchronized static void loadStaticMedia(int trackAmount, int loadedTrackSetNum) {
        // The parameter shadows the static field, hence Ground.loadedTrackSetNum here; a repeat
        // call for the set already loaded returns without reloading.
        if (sounds != null && Ground.loadedTrackSetNum == loadedTrackSetNum) {
            return;
        }
        bgs = new Background[trackAmount];
        groundProfiles = new Images[trackAmount];
        // Sets 0 to 3 take every track from their own directory; set 2 uses .gif visible
        // backgrounds and the others use .jpg.
        if (loadedTrackSetNum < 4) {
            for (int i = 0; i < trackAmount; i++) {
                if (loadedTrackSetNum == 2) {
                    groundProfiles[i] = new Images("pics/" + GROUNDSET_DIR[loadedTrackSetNum] + GROUND_PREFIX[i],
                                                   ".gif", 1, "Track profile");
                    bgs[i] = new Background("pics/" + GROUNDSET_DIR[loadedTrackSetNum] + GROUND_VISIBLE_PREFIX[i]
                                            + "visible_", ".gif", 1);
                }
                else {
                    groundProfiles[i] = new Images("pics/" + GROUNDSET_DIR[loadedTrackSetNum] + GROUND_PREFIX[i],
                                                   ".gif", 1, "Track profile");
                    bgs[i] = new Background("pics/" + GROUNDSET_DIR[loadedTrackSetNum] + GROUND_VISIBLE_PREFIX[i]
                                            + "visible_", ".jpg", 1);
                }
            }
        }
        else {
            // Combined set: two tracks from each track set directory in turn
            int setIndex = 0;
            for (int i = 0; i < trackAmount; i++) {
                // Tracks 4 and 5 come from the third directory and use .gif backgrounds.
                if (i != 4 && i != 5) {
                    groundProfiles[i] = new Images("pics/" + GROUNDSET_DIR[setIndex] + GROUND_PREFIX[i],
                                                   ".gif", 1, "Track profile");
                    bgs[i] = new Background("pics/" + GROUNDSET_DIR[setIndex] + GROUND_VISIBLE_PREFIX[i]
                                            + "visible_", ".jpg", 1);
                }
                else {
                    groundProfiles[i] = new Images("pics/" + GROUNDSET_DIR[setIndex] + GROUND_PREFIX[i],
                                                   ".gif", 1, "Track profile");
                    bgs[i] = new Background("pics/" + GROUNDSET_DIR[setIndex] + GROUND_VISIBLE_PREFIX[i]
                                            + "visible_", ".gif", 1);
                }
                // setIndex advances after tracks 1, 3 and 5, so tracks 0-1 come from track1/, 2-3
                // from track2/, 4-5 from track3/ and 6 onward from track4/.
                if (i == 1 || i == 3 || i == 5) {
                    setIndex++;
                }
            }
        }
        // Sounds are created after all images, and findMaxYs plays them, so profiles can only be
        // built after this call.
        sounds = new Sounds("sound/loading_", 3, "Loading sounds", soundLengths);
        lastTrackNum = trackAmount - 1;
        Ground.loadedTrackSetNum = loadedTrackSetNum;
    }

    private void findMaxYs() {
        // Columns are read in four strips of xs / 4, each fetched with one getPixels call and
        // followed by a loader progress step; with xs = 800 each strip is 200 wide.
        int portionWidth = images.xs / 4;
        int x = 0;
        if (AppletMediaBase.loader != null) {
          AppletMediaBase.loader.startNewPacket("Radan profiili:", "Lasken radan profiilia, odota hetkinen...", 4);
        }
        for (int i = 0; i < 4; i++) {
            // Plays a random loading sound, index 0, 1 or 2.
            sounds.play((int)(Math.random() * 100) % 3);
            int [] portion = images.getPixels(0, i * portionWidth, 0,
                          portionWidth, images.ys);
            for (int j = 0; j < portionWidth; j++) {
                x = j + i * portionWidth;
                int maxY = 0;
                int materialIndex = 0;
                // Scans down the column to the first non-black pixel; its y becomes the surface
                // and its colour picks the material. A column with no such pixel stops at ys - 1
                // with material 0.
                while (maxY < images.ys - 1) {
                    // portion is row-major with portionWidth pixels per row, so column j at row
                    // maxY is at j + maxY * portionWidth.
                    int pixel = portion[j + maxY * portionWidth];
                    if ((pixel & 0x00FFFFFF) != 0x00000000) {
                        if ((pixel & 0x00FFFFFF) == 0x000000FF) {
                            materialIndex = 1;
                        }
                        if ((pixel & 0x00FFFFFF) == 0x00FF0000) {
                            materialIndex = 2; // slippy
                        }
                        if ((pixel & 0x00FFFFFF) == 0x00FF00FF) {
                            materialIndex = 3; // background
                        }
                        break; // maxY is now found
                    } 
                    maxY++;
                }
                profile[x] = new ProfilePoint(maxY);
                profile[x].friction = frictions[materialIndex];
                profile[x].isTrack = isTrack[materialIndex];
            }
            if (AppletMediaBase.loader != null) {
              AppletMediaBase.loader.updateSubPacket();
            }
        }
        sounds.stop(0);
        sounds.play(1);        
        sounds.play(2);
    }

    /**
     * Each column's slope is the sum of vectors from the left end of a window of slopeIterate
     * columns on each side to every interior column, then normalized. For x = 10 the window is
     * 5..15 and i runs 6..14, so the x components sum to 45 and y sums the height differences from
     * column 5. Near the edges the window is clamped to the image.
     */
    private void countSlope() {
        RotateMatrix33 rotateVec = new RotateMatrix33((float)(Math.PI * 3 / 2));
        for (int x = 0; x < images.xs; x++) {
            Vector2 slopeVec = new Vector2(0, 0);
            int maxX = x + slopeIterate;
            if (maxX >= images.xs) maxX = images.xs - 1;
            int minX = x - slopeIterate;
            if (minX < 0) minX = 0;
            for (int i = minX + 1; i < maxX; i++) {
                slopeVec.x += i - minX;
                slopeVec.y += getMaxY(i) - getMaxY(minX);
            }
            if (slopeVec.length() == 0) {
                getSlope(-1);
            }
            profile[x].slope = Vector2.normalize(slopeVec);
            // The normal is the slope rotated by three quarters of a turn; CollisionHandler steps
            // along it to lift points out of the ground.
            profile[x].normal = Matrix33.multiply(rotateVec, profile[x].slope);
        }
    }

    /**
     * Every pure-white pixel in the image's bottom row marks a checkpoint at its x; checkpoints
     * are added left to right, so their indices follow increasing x.
     */
    private void readCheckPoints() {
        int [] checkRow = images.getPixels(0,
                                           0, images.ys - 1,
                                           images.xs, 1);
        // Pixels are white, add new checkpoint to list (X of pixel)
        for (int i = 0; i < images.xs; i++) {
            if ((checkRow[i] & 0x00FFFFFF) == 0x00FFFFFF) {
                CheckPoint point = new CheckPoint(i);
                checkPoints.addElement(point);
            }
        }
    }

    /**
     * Rejects x beyond length - 2 so that interpolation can also read column (int)x + 1.
     */
    private boolean isInvalidIndex(double x) {
        if (x < 0) {
            return true;
        }
        if (x > profile.length - 2) {
            return true;
        }
        return false;
    }

    /**
     * Truncates toward zero, then clamps to 0..length-1; for example, x = -3.7 gives 0 and x =
     * 12.9 gives 12.
     */
    private int clampX(double x) {
        int ix = (int)x;
        if (ix < 0) {
            ix = 0;
        } else if (ix > profile.length - 1) {
            ix = profile.length -1;
        }
        return ix;
    }

    int getMaxY(double x) {
        return profile[clampX(x)].maxY;
    }

    float getFriction(double x) {
        return profile[clampX(x)].friction;
    }

    boolean isTrack(double x) {
        return profile[clampX(x)].isTrack;
    }

    Vector2 getSlope(double x) {
        return profile[clampX(x)].slope;
    }

    Vector2 getSlopeNormal(double x) {
        return profile[clampX(x)].normal;
    }

    /**
     * Interpolates linearly between two neighbouring columns: with heights 100 at column 3 and 108
     * at column 4, x = 3.25 gives 102. Outside the valid range it falls back to the clamped column
     * height.
     */
    double getInterpolatedMaxY(double x) {
        if (isInvalidIndex(x)) return getMaxY(x);
        int maxY1 = profile[(int)x].maxY;
        int maxY2 = profile[(int)x + 1].maxY;
        
        return maxY1 + ((double)maxY2 - maxY1) * (x - (int)x);
    }

    CheckPoint getCheckPoint(int i) {
        return (CheckPoint)checkPoints.elementAt(i);
    }

    int getCheckPointAmount() {
        return checkPoints.size();
    }

    /**
     * True once x has passed checkpoint current; once current reaches the checkpoint count, none
     * are left and it stays false.
     */
    boolean overCheckPoint(int current, double x) {
        if (current >= checkPoints.size()) return false;
        double old = getCheckPoint(current).place;
        if (x > old) return true;
        return false;
    }

    public void draw(Gbuffer frameBuffer) {
        drawSlopeDebug(frameBuffer);
    }

    /**
     * Every slopeIterate columns, draws a short yellow line from the surface point along its
     * normal, scaled to slopeIterate pixels and placed on screen through the first background
     * layer's offset.
     */
    private void drawSlopeDebug(Gbuffer frameBuffer) {
        for (int x = 0; x < profile.length; x += slopeIterate) {
            int tempX = x;
            int tempY = getMaxY(x);
            Vector2 tempSlope = Vector2.multiply(getSlopeNormal(x), slopeIterate);
            frameBuffer.bufferG.setColor(new Color(255, 255, 0));
            frameBuffer.bufferG.drawLine((int)frameBuffer.bg.getScreenX(tempX), 
                                         (int)frameBuffer.bg.getScreenY(tempY),
                                         (int)frameBuffer.bg.getScreenX(tempX + (int)tempSlope.x),
                                         (int)frameBuffer.bg.getScreenY(tempY + (int)tempSlope.y));
        }
    }
}
