package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A parser that reads the tokens of a {@link TokenSource} with look-ahead. A token the language calls terminal (an
 * error token of the tokenizer) ends the parse with the tokenizer's error.
 */
public abstract class TokenParser {
    private final char[] source;
    private final LabelFactory labels;
    private final TokenSource tokens;
    private final List<Token> ahead = new ArrayList<>();
    private final TokenSpan span = new TokenSpan();
    private Token last;
    private boolean ended;

    protected TokenParser(InputSource2 input, char[] source, int length, String name, DialectKind dialect,
            LabelFactory labels, TokenSource tokens) {
        this.source = source;
        this.labels = labels;
        this.tokens = tokens;
        tokens.reset(input, source, length, name, dialect);
    }

    public abstract boolean isTerminalToken(int type);

    public abstract String getTokenName(int type);

    public char[] getSource() {
        return source;
    }

    /**
     * Returns the token {@code index} places ahead, without reading past it; at the end, a token of type 0.
     */
    public Token peek(int index) throws ParseException {
        while (ahead.size() <= index) {
            int type = ended ? 0 : tokens.nextToken(span);
            if (tokens.getState() != 0 || isTerminalToken(type)) {
                throw failure();
            }
            ended = type == 0;
            Token token = new Token(span);
            token.type = type;
            ahead.add(token);
        }
        return ahead.get(index);
    }

    public Token advance() throws ParseException {
        peek(0);
        last = ahead.remove(0);
        return last;
    }

    /**
     * Reads the next token, which must be of the given type or one of the others.
     */
    public Token expect(int type, int[] others) throws ParseException {
        int found = peek(0).type;
        if (found != type) {
            boolean other = false;
            for (int t : others) {
                other |= t == found;
            }
            if (!other) {
                span.start = peek(0).getStart();
                span.end = peek(0).getEnd();
                tokens.reportErrorSpan("'" + labels.labelOf(this, type) + "' expected", span);
                throw failure();
            }
        }
        return advance();
    }

    /**
     * Returns the token read last.
     */
    public Token lastToken() {
        return last;
    }

    private ParseException failure() {
        if (tokens.getResult() == null) {
            tokens.reportErrorSpan("syntax error", span);
        }
        return new ParseException(tokens.getResult());
    }
}
