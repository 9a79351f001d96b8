package unnamed;

/**
 * Visits the tokens of a parsed {@link SourceUnit}; this plain visitor only walks them.
 */
public class SourceListener {
    public void visit(Token token) {
    }
}
