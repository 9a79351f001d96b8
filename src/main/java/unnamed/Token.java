package unnamed;

/**
 * A token that a parser has read: its type and a copy of its place.
 */
public class Token implements ExprNode {
    public int type;
    private final TokenSpan span;

    public Token(TokenSpan span) {
        this.span = span.copy();
    }

    @Override
    public int getStart() {
        return span.start;
    }

    @Override
    public int getEnd() {
        return span.end;
    }

    @Override
    public int getKind() {
        return type;
    }

    @Override
    public int getName() {
        return span.line;
    }

    @Override
    public String getText(char[] source) {
        return new String(source, span.start, span.end - span.start + 1);
    }
}
