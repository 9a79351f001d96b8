package unnamed;

/**
 * Receives a text that a debug session made on request, on the session's thread.
 */
public interface TextCallback {
    void accept(String text);
}
