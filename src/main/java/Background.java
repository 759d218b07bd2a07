/*
 * Draws a stack of background layers and places each one so that a given point sits at the
 * applet's centre. setCenter works out one offset per layer, draw paints every layer at its
 * offset, and getScreenX and getScreenY map world coordinates through the offset of layer 0.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

public class Background extends AppletMediaBase {
    private Point[] drawTo;
    public Images images;

    public Background(String dirName, String ext, int amount) {
        images = new Images(dirName, ext, amount, "Background " + dirName);
        images.touchPoint = new Dimension(0, 0);
        drawTo = new Point[amount];
        for (int i = 0; i < drawTo.length; i++) {
            drawTo[i] = new Point(0, 0);
        }
    }

    public void draw(Graphics G) {
        // draw backward to get image order
        for (int i = images.amount - 1; i >= 0; i--) {
            images.draw(G, drawTo[i].x, drawTo[i].y, i);
        }
    }

    public void setCenter(Point center) {
        Dimension appletSize = applet.getSize();
        Insets insets = applet.insets();
        Dimension origSize = images.getSize(0);
        for (int i = 0; i < images.amount; i++) {
            // center is given in layer 0 pixels and is scaled by each layer's size ratio, so
            // larger layers scroll further.
            Dimension size = images.getSize(i);
            // center is relative to first image
            Point moveVec = new Point(center.x * size.width / origSize.width,
                                      center.y * size.height / origSize.height);

            Point position = new Point(-moveVec.x + appletSize.width / 2 + insets.left,
                                       -moveVec.y + appletSize.height / 2 + insets.top);

            // 0 is limit for ovewriting screen from up or left
            int maxPosition = -size.width + appletSize.width;
            // The clamps keep the layer covering the applet. For example, a 1000-wide layer in a
            // 400-wide applet with center.x 900 gives -700, which is clamped to -600. A layer
            // narrower than the applet ends at maxPosition, because that check runs last.
            if (position.x > 0) position.x = 0;
            if (position.x < maxPosition) position.x = maxPosition;
            maxPosition = -size.height + appletSize.height;
            if (position.y > 0) position.y = 0;
            if (position.y < maxPosition) position.y = maxPosition;
            drawTo[i] = position;
        }
    }

    public float getScreenX(float x) {
        return x + drawTo[0].x;
    }

    public float getScreenY(float y) {
        return y + drawTo[0].y;
    }

}
