package unnamed;

/**
 * How the program shows its actions: by their icons or by their names ({@link IconThemeManager}).
 */
public enum IconStyle {
    ICON, TEXT
}
