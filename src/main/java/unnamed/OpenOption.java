package unnamed;

/**
 * How a document is opened.
 */
enum OpenOption {
    /** With its messages shown. */
    MESSAGES,
    /** As text, whatever its kind. */
    TEXT_MODE
}
