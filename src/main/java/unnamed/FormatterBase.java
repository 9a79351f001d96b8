package unnamed;

/**
 * The formatter that lays out the sources of a kind of file ({@link FileTypeBase#createFormatter()}).
 */
interface FormatterBase {
}
