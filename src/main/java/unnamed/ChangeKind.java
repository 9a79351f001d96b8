package unnamed;

/**
 * How the lines of a {@link SourceEvent} changed.
 */
public enum ChangeKind {
    INSERTED,
    CHANGED,
    DELETED
}
