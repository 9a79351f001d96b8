package unnamed;

/**
 * A way in which a value can be shown in the variables tree, as {@link ViewerController#findOptions}
 * lists them for a type.
 */
public interface ValueOption {
}
