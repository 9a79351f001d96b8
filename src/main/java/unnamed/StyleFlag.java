package unnamed;

/**
 * The font styles of a {@link TokenStyle}; the sources name none yet.
 */
enum StyleFlag {
}
