package unnamed;

/**
 * What a path chosen or typed names.
 */
public enum FileKind {
    /** A file. */
    FILE,
    /** A folder. */
    DIRECTORY,
    /** A URI (chosen as a file, kept as its URI). */
    URI
}
