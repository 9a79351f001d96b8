package unnamed;

/**
 * How {@link FileOps#readText} treats the text it reads.
 */
public enum ReadOption {
    /** Turn each CR LF and each lone CR into LF. */
    NEWLINES
}
