package unnamed;

import java.awt.Dimension;

/**
 * A component that tells a layout how to share out spare room, and how large it is with all its content
 * shown.
 */
public interface SizedComponent {
    /** The share of spare width it takes. */
    double getHorizontalWeight();

    /** The share of spare height it takes. */
    double getVerticalWeight();

    /** The size it needs to show all its content without scrolling. */
    Dimension getFullPreferredSize();
}
