package unnamed;

/**
 * The colouring tokenizer that a file type hands out to all of its documents.
 */
public interface FileTypeCache extends ErrorSink2 {
}
