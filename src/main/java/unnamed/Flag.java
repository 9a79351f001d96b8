package unnamed;

/**
 * A change that the text panels make to the text they show (see {@link ConsoleModel#applyOptions}).
 */
public enum Flag {
    /** Control characters become spaces. */
    CSD_TO_SPACE,
    /** The white space at the start of each line goes. */
    STRIP_INDENT,
    /** The text loses its colours. */
    BLACK_TEXT,
    /** Lines marked as fixed (not output of the program) go. */
    STRIP_FIXED,
    /** Control characters go. */
    STRIP_CSD
}
