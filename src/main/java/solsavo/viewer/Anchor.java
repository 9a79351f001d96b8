package solsavo.viewer;

/**
 * The corner of its area at which a viewer's display is placed.
 */
public enum Anchor {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
