package unnamed;

/**
 * Where the search panel ({@link SourceChooserPanel}) looks.
 */
public enum ScopeType {
    /** The document in front. */
    DOCUMENT,
    /** Every open document. */
    OPEN_DOCUMENTS
}
