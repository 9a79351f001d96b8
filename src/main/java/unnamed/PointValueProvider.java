package unnamed;

import java.awt.Point;

/**
 * The value shown at a point of a component, for its value pop-up; null where there is none.
 */
public interface PointValueProvider {
    ValueInfo getValueAt(Point location);
}
