package unnamed;

import com.sun.jdi.Value;

/** The target of an assignment in the VmContext evaluator; an assigner wherever one is taken. */
abstract class ValueSetter extends ValueAssigner {
    public abstract void setValue(Value value) throws EvalException, ExpressionException;

    @Override
    public void assign(Value value) throws EvalException {
        setValue(value);
    }
}
