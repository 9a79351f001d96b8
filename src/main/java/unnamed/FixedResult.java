/*
 * Expression node that always resolves to a value fixed at construction, takes its type from that
 * value and reports readiness from the leaf flag. The value must be non-null, since the
 * constructor reads its type.
 */
package unnamed;

public class FixedResult extends Expression {

    protected FixedResult(TypedValue value, TokenSpan span, boolean leaf) {
        super(span);
        this.value = value;
        this.ready = leaf;
        this.setType(this.value.getType());
    }

    @Override
    public TypedValue resolve() throws EvalException {
        return this.value;
    }

    private final TypedValue value;

    @Override
    public boolean isReady() {
        return this.ready;
    }

    private final boolean ready;

}
