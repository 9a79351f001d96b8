package solsavo.viewer;

/**
 * Where a viewer's label stands along its point: above it, centred on it, or below it.
 */
public enum LabelVertPosition {
    ABOVE,
    CENTER,
    BELOW
}
