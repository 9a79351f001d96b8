package unnamed;

/**
 * How a node of the variables tree is shown: changed since the last stop, watched, inaccessible, an
 * error, masked.
 */
public enum ViewFlag {
    ACCESS_WATCHED,
    ACCESS_WATCHED_ALL,
    CHANGED,
    INACCESSIBLE,
    IS_ERROR,
    IS_WORKBENCH,
    MASKED,
    MODIFICATION_WATCHED,
    MODIFICATION_WATCHED_ALL
}
