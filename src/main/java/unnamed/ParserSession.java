package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A parse of a Java-like source, read token by token from a {@link SourceTokenizer}. The grammar's generated parser
 * is not in these sources: the session checks what the tokens show, that each bracket is closed by its pair, and
 * reports the tokenizer's first error.
 */
public class ParserSession {
    private final SourceTokenizer tokenizer = new SourceTokenizer();

    public ParserSession(InputSource2 context, char[] text, int length, String name, DialectKind mode) {
        tokenizer.reset(context, text, length, name, mode);
    }

    public TokenSource getTokenizer() {
        return tokenizer;
    }

    public ParserSession getParser() {
        return this;
    }

    /**
     * Parses the whole source. The visitor's callbacks are the actions of the grammar's parser, which these sources
     * do not hold: it is told nothing.
     */
    public void parse(CodeVisitor visitor) throws ParseException {
        parseUnit();
    }

    /**
     * Parses an expression embedded in a string, up to the brace that closes it, and leaves the offset after that
     * brace in {@code endPos[0]}.
     */
    public void parse(int[] endPos) throws ParseException {
        TokenSpan span = new TokenSpan();
        int depth = 0;
        int type;
        while ((type = next(span)) != 0) {
            if (type == '{') {
                depth++;
            } else if (type == '}' && --depth <= 0) {
                endPos[0] = span.end + 1;
                return;
            }
        }
        throw error(span);
    }

    /**
     * Parses the whole source and returns its tokens.
     */
    public SourceUnit parseUnit() throws ParseException {
        List<Token> tokens = new ArrayList<>();
        StringBuilder open = new StringBuilder();
        TokenSpan span = new TokenSpan();
        int type;
        while ((type = next(span)) != 0) {
            Token token = new Token(span);
            token.type = type;
            tokens.add(token);
            int opening = "({[".indexOf(type);
            int closing = ")}]".indexOf(type);
            if (opening >= 0) {
                open.append((char) type);
            } else if (closing >= 0) {
                if (open.length() == 0 || open.charAt(open.length() - 1) != "({[".charAt(closing)) {
                    tokenizer.reportErrorSpan("unexpected '" + (char) type + "'", span);
                    throw error(span);
                }
                open.setLength(open.length() - 1);
            }
        }
        if (open.length() > 0) {
            tokenizer.reportErrorSpan("'" + open.charAt(open.length() - 1) + "' is not closed", span);
            throw error(span);
        }
        return new SourceUnit(tokens);
    }

    private int next(TokenSpan span) throws ParseException {
        int type = tokenizer.nextToken(span);
        if (tokenizer.getState() != 0) {
            throw error(span);
        }
        return type;
    }

    private ParseException error(TokenSpan span) {
        if (tokenizer.getResult() == null) {
            tokenizer.reportErrorSpan("unexpected end of the source", span);
        }
        return new ParseException(tokenizer.getResult());
    }
}
