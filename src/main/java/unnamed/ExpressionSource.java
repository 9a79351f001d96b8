/*
 * Wraps an interpreter expression as a value source: its type is copied from the expression when
 * built, and compute evaluates it, passing object or array values on and rejecting others.
 */
package unnamed;

/** An expression of the interpreter as a value source of the VmContext evaluator. */
final class ExpressionSource extends CachedSource {
    private final Interpreter interpreter;
    private final Expression expression;

    ExpressionSource(Interpreter interpreter, Expression expression) {
        super(null);
        this.interpreter = interpreter;
        this.expression = expression;
        setType(expression.getType());
    }

    @Override
    public MirrorValueBase compute() throws EvalException {
        TypedValue value = expression.getValue();
        if (value instanceof MirrorValueBase) {
            return (MirrorValueBase) value;
        }
        // Any value that is not a MirrorValueBase ends here, with the expression's source text in
        // the message.
        throw new EvalException(interpreter, "not an object or array: " + expression.getText());
    }

    @Override
    public boolean computeCondition() {
        return false;
    }
}
