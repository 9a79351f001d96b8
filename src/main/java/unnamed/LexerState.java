package unnamed;

/**
 * The reading position of {@link Lexer}, saved before a look-ahead and restored after it.
 */
class LexerState {
    int current;
    int next;
    int position;
    int previous;
    int tokenStart;
    int lineNumber;
}
