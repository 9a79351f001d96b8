package unnamed;

import java.util.Collection;

/** A statement of the VmContext evaluator; it runs wherever a statement of the interpreter does. */
abstract class ActionBase extends Evaluator {
    final VmContext vmContext;
    /** The labels of the statement, or null. */
    final Collection<?> labels;
    final Scope2<?> scope;

    ActionBase(VmContext vmContext, Collection<?> labels, Scope2<?> scope) {
        this.vmContext = vmContext;
        this.labels = labels;
        this.scope = scope;
    }

    ActionBase(VmContext vmContext) {
        this(vmContext, null, null);
    }

    public abstract ActionResult execute() throws EvalException, ExpressionException;

    @Override
    public EvalResult evaluate() throws EvalException {
        return execute();
    }
}
