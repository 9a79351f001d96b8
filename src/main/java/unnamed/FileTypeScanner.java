package unnamed;

/**
 * The tokenizer that a kind of file ({@link FileTypeBase}) makes for each parse of one of its documents.
 */
interface FileTypeScanner extends TokenSource {
}
