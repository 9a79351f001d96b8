package unnamed;

/**
 * How a file's icon is drawn beside its kind.
 */
public enum FileFlag {
    /** Dimmed, as for hidden files. */
    BLENDED
}
