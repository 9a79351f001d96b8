package solsavo.viewer;

import java.awt.Dimension;

/**
 * A viewer that draws its value itself on its main panel, at the scale of its zoom.
 */
public abstract class SelfDrawnComponent extends ViewerRoot {
    /** The zoom of the drawing: viewers draw at their font's own size. */
    public double getScale() {
        return 1.0;
    }

    /** The size of the drawing. */
    public Dimension getViewerSize() {
        return getMainSize();
    }

    public void setViewerTransparent(boolean transparent) {
        viewerTransparent = transparent;
    }
}
