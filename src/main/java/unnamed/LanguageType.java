package unnamed;

/**
 * What the text that the search panel ({@link SourceChooserPanel}) looks for is read as.
 */
public enum LanguageType {
    /** The text itself. */
    PLAIN_TEXT,
    /** A regular expression. */
    REGULAR_EXPRESSION
}
