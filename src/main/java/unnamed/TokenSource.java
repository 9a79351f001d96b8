package unnamed;

/**
 * A tokenizer as a parser reads it: reset to a source, then one token after another, and the first error it met.
 */
public interface TokenSource {
    void reset(InputSource2 source, char[] text, int length, String name, DialectKind mode);

    void resetFromObject(Object source, char[] text, int length, String name);

    /**
     * Reads the next token into the span and returns its type, 0 at the end.
     */
    int nextToken(TokenSpan span);

    /**
     * Reads the next token and returns its type in the high bits with a hash of its text in the low bits.
     */
    long nextPacked(TokenSpan span);

    /**
     * Returns 0 while no error was met, else a code above 0.
     */
    int getState();

    /**
     * Returns the text of the first error met, placed in the source, or null.
     */
    String getResult();

    void clearState();

    void reportError(String message, int start, int end);

    void reportErrorAt(String message, int start, int end, boolean atOrBefore);

    void reportErrorSpan(String message, TokenSpan span);
}
