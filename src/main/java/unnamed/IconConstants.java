package unnamed;

/**
 * The kinds of window icons that the program draws itself.
 */
public enum IconConstants implements SizeClass {
    G
}
