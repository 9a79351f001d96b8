package unnamed;

/**
 * The settings with which {@link ViewerController#bind} opens viewers on a value.
 */
public interface ViewerOptions {
}
