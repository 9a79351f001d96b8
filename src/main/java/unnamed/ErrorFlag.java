package unnamed;

/**
 * How {@link LineIndex#format} places an error: in a source of one line (no line number), or at the end of what
 * comes before the place when that is only white space.
 */
public enum ErrorFlag {
    SINGLE_LINE,
    AT_OR_BEFORE
}
