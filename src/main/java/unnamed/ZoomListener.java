package unnamed;

/**
 * Hears of a change of the speed (zoom) level of a {@link ZoomController}.
 */
public interface ZoomListener {
    /** The level is now the given one, in tenths of a percent. */
    void onZoomChanged(int zoom);
}
