package unnamed;

/**
 * A kind of window, known by its name, for which {@link WindowIconCache} draws the window icons.
 */
public interface SizeClass {

    SizeClass CANVAS = IconConstants.CANVAS;
    SizeClass VIEWER = IconConstants.VIEWER;

    String name();
}
