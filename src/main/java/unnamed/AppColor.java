package unnamed;

/**
 * Names one of the accent colours of a {@link ColorPalette}.
 */
public enum AppColor {
    BLUE,
    RED,
    GREEN
}
