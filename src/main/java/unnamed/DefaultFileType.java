package unnamed;

/**
 * The tokenizer of a kind of file that has no syntax of its own: its text is one plain run, with no tokens
 * and no errors, and the colouring leaves each character in the plain style.
 */
class DefaultFileType implements FileTypeCache, FileTypeScanner {
    private String error;

    @Override
    public LexState scan(InputSource2 source, char[] text, char[] styles, int start, int end, LexState initialState,
            LexState finalState, ErrorListener listener) {
        for (int i = start; i < end; i++) {
            if ((styles[i] & 0x300) == 0) {
                styles[i] = 0;
            }
        }
        return initialState;
    }

    @Override
    public void reset(InputSource2 source, char[] text, int length, String name, DialectKind mode) {
        error = null;
    }

    @Override
    public void resetFromObject(Object source, char[] text, int length, String name) {
        error = null;
    }

    @Override
    public int nextToken(TokenSpan span) {
        return 0;
    }

    @Override
    public long nextPacked(TokenSpan span) {
        return 0;
    }

    @Override
    public int getState() {
        return error == null ? 0 : 1;
    }

    @Override
    public String getResult() {
        return error;
    }

    @Override
    public void clearState() {
        error = null;
    }

    @Override
    public void reportError(String message, int start, int end) {
        if (error == null) {
            error = message;
        }
    }

    @Override
    public void reportErrorAt(String message, int start, int end, boolean atOrBefore) {
        reportError(message, start, end);
    }

    @Override
    public void reportErrorSpan(String message, TokenSpan span) {
        reportError(message, span.start, span.end);
    }
}
