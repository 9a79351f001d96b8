package solsavo.viewer;

/**
 * Where a viewer shows its sub-viewers: below or to the right of its display.
 */
public enum SubviewerPosition {
    BOTTOM,
    RIGHT
}
