package solsavo.viewer;

/**
 * Where a viewer's label stands across its point: to the left of it, centred on it, or to its right.
 */
public enum LabelHorzPosition {
    LEFT,
    CENTER,
    RIGHT
}
