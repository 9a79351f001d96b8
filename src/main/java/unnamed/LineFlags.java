package unnamed;

/**
 * What marks a line of a {@link ConsoleModel} carries.
 */
public enum LineFlags {
    /** No mark. */
    UNUSED,
    /** The line was written by the program itself, not by the process it runs. */
    FIXED
}
