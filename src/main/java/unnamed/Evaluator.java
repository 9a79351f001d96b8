package unnamed;

public abstract class Evaluator extends SyntaxNode {

    /**
     * Constructor for derived classes.
     */
    public Evaluator() {

    }

    /**
     * Constructs an abstract syntax tree node and sets its location in the input.
     *
     * @param span Span of the structure represented by this AST node within the input text.
     */
    public Evaluator(TokenSpan span) {
        super(span);
    }

    public abstract EvalResult evaluate() throws EvalException;
}
