package unnamed;

import java.util.List;

/**
 * A source that {@link ParserSession#parseUnit} has read: its tokens, which a {@link SourceListener} visits.
 */
public class SourceUnit {
    private final List<Token> tokens;

    SourceUnit(List<Token> tokens) {
        this.tokens = tokens;
    }

    public void visit(SourceListener listener) {
        for (Token token : tokens) {
            listener.visit(token);
        }
    }
}
