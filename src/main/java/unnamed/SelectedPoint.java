/*
 * A point with a text and a selected flag.
 */
package unnamed;

import java.awt.Point;

record SelectedPoint(Point point, String text, boolean selected) {
}
