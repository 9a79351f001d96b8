package unnamed;

/**
 * What changed in the items that a debug session lists (its threads).
 */
public enum UpdateKind {
    /** The selected item. */
    SELECTION,
    /** The state of some items. */
    STATE,
    /** The set of threads. */
    THREADS,
    /** Nothing of the list. */
    NOT_APPLICABLE
}
