package unnamed;

/**
 * A source that named values give the name of (see {@link FileNameSource#resolveName}).
 */
interface SourceItem {
}
