package unnamed;

/**
 * The place of a token in a source: the offsets of its first and last character and the line it starts on.
 * Tokenizers fill one span again for each token; parsers keep copies.
 */
public class TokenSpan {
    public int start;
    public int end;
    public int line;

    public TokenSpan copy() {
        TokenSpan span = new TokenSpan();
        span.start = start;
        span.end = end;
        span.line = line;
        return span;
    }

    /**
     * Returns a copy that a tokenizer no longer writes to.
     */
    public TokenSpan normalize() {
        return copy();
    }

    /**
     * Returns the span from the start of this span to the end of the given one.
     */
    public TokenSpan merge(TokenSpan last) {
        TokenSpan span = copy();
        span.end = last.end;
        return span;
    }
}
