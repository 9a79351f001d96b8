package solsavo;

import java.awt.GraphicsConfiguration;
import java.awt.Image;

/**
 * An icon that is drawn as an image at the size set up, for the screen of a graphics configuration.
 */
public interface ScalableIcon {
    /** Sets the size at which the icon is drawn from now on. */
    void setup(int width, int height);

    /** Draws the icon at the size set up into a new image. */
    Image getImage(GraphicsConfiguration configuration);
}
