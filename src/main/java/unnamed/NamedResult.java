/*
 * Base for named expression nodes: resolve calls lookup(true) and returns the assigner's target,
 * and subclasses supply lookup and hasValue.
 */
package unnamed;

abstract class NamedResult extends Expression {

    protected NamedResult(String name, TokenSpan span) {
        super(span);
        this.name = name;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        final ValueAssigner assigner = lookup(true);
        return assigner.target;
    }

    public abstract ValueAssigner lookup(boolean newEntry) throws EvalException;

    public abstract boolean hasValue();

    protected String name;
}
