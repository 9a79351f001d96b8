package unnamed;

/** A node of the evaluator's syntax tree, with its place and text in the input. */
public abstract class SyntaxNode {
    TokenSpan span;
    String text;

    public SyntaxNode() {
    }

    public SyntaxNode(TokenSpan span) {
        this.span = span;
    }

    public String getText() {
        return text;
    }
}
