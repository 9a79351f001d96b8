package unnamed;

/**
 * The controls that a {@link CharsetFileChooser} adds below its file list, and its file filters.
 */
public enum ChooserOption {
    /** Radio buttons: binary or text. */
    BIN_TEXT_CHOICE,
    /** A combo box of charsets (and, when saving, a byte-order-mark check box). */
    CHARSET_CHOICE,
    /** A combo box of the document kinds. */
    LANGUAGE_CHOICE,
    /** No filter for each document kind. */
    NO_LANGUAGE_FILTERS,
    /** Filters for each document kind that take every extension the kind knows. */
    WIDE_FILTERS
}
