/*
 * An image paired with a source rectangle and a target rectangle.
 */
package unnamed;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

record ImageRegion(Image image, Rectangle2D sourceBounds, Rectangle2D targetBounds) {
}
