package unnamed;

/**
 * The kinds of window icons that the program draws itself.
 */
public enum IconConstants implements SizeClass {
    G,
    /** A document window that draws on a canvas. */
    CANVAS,
    /** A document window that shows a value. */
    VIEWER;

    /** The icons of a window that names none of its own. */
    public static final IconConstants defaultIcons = G;
}
