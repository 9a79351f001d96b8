package solsavo.viewer;

import java.awt.Dimension;

/**
 * A viewer's component that knows the size its display needs.
 */
public interface ViewerDefaultSize {
    /** The size the display needs, or null when the component's preferred size will do. */
    Dimension getViewerSize();
}
