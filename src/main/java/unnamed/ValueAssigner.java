/*
 * Common base: a subclass implements assign to put a JDI Value somewhere or fail with
 * EvalException.
 */
package unnamed;

import com.sun.jdi.Value;

public abstract class ValueAssigner {
    protected TypedValue target;

    public ValueAssigner() {
    }

    public abstract void assign(Value value) throws EvalException;
}
