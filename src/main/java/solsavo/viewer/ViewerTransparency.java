package solsavo.viewer;

/**
 * A viewer's component that can let what lies behind it show through.
 */
public interface ViewerTransparency {
    /** Skips painting the border and the background when true. */
    void setViewerTransparent(boolean transparent);
}
