/*
 * Evaluates a conditional expression: the condition's tree is evaluated and resolved first, then
 * only the chosen branch's tree is evaluated, and its typed value is returned.
 */
package unnamed;

/** The conditional operator: c ? a : b. */
final class ConditionalValue extends Expression {
    final Interpreter outer;
    private final Expression condition;
    private final Expression whenTrue;
    private final Expression whenFalse;

    ConditionalValue(Interpreter outer, Expression condition, Expression whenTrue, Expression whenFalse, TokenSpan span) {
        super(span);
        this.outer = outer;
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        // The condition must resolve to a BooleanValue; any other value makes this cast throw
        // ClassCastException.
        BooleanValue value = (BooleanValue) outer.resolveValue(outer.evaluateTree(condition.getTree()));
        return outer.evaluateTree((value.value ? whenTrue : whenFalse).getTree());
    }
}
