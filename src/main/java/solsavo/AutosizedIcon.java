package solsavo;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * An icon that is drawn at the size of the text beside it, up to a largest size.
 */
public abstract class AutosizedIcon implements ResizableIcon, ScalableIcon {
    /** The largest size, in pixels, at which the icons are drawn. */
    private static final int MAX_SIZE = 64;

    protected int width;
    protected int height;

    protected AutosizedIcon(int size) {
        setup(size, size);
    }

    /** Returns the largest size, in pixels, at which the icons are drawn. */
    public static int getMaxSize() {
        return MAX_SIZE;
    }

    @Override
    public void setup(int width, int height) {
        this.width = Math.min(width, MAX_SIZE);
        this.height = Math.min(height, MAX_SIZE);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public Image getImage(GraphicsConfiguration configuration) {
        BufferedImage image = configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        Graphics2D g = image.createGraphics();
        paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }
}
