/*
 * Resolves an array element expression a[i] in the debugged program into a ValueAssigner. It
 * evaluates the array and index through the outer Interpreter, then checks for an array value, a
 * primitive index, a non-null array and an index within bounds. It returns an assigner that writes
 * into that slot and carries the slot's current value as its target.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.Value;

/** An element of an array: a[i]. */
final class ElementResult extends NamedResult {
    final Interpreter outer;
    private final Expression array;
    private final Expression index;

    ElementResult(Interpreter outer, Expression array, Expression index, TokenSpan span) {
        super("[]", span);
        this.outer = outer;
        this.array = array;
        this.index = index;
    }

    @Override
    public ValueAssigner lookup(boolean newEntry) throws EvalException {
        TypedValue value = outer.evaluateTree(array.getTree());
        // The index goes through resolveValue before the primitive check below, so an index held
        // in a box such as Integer is unwrapped first.
        Value position = outer.resolveValue(outer.evaluateTree(index.getTree())).toMirror();
        if (!(value instanceof ArrayValue) || !(position instanceof PrimitiveValue)) {
            throw new EvalException(outer, "not an array and an index: " + array.getText() + "[" + index.getText() + "]");
        }
        ArrayReference elements = (ArrayReference) ((ArrayValue) value).array;
        if (elements == null) {
            throw new EvalException(outer, outer.nullMessage());
        }
        // A non-int primitive index is converted by intValue, e.g. a char 'a' gives 97.
        int at = ((PrimitiveValue) position).intValue();
        // For an array of length 3, index 3 or -1 is refused with the out-of-bounds message.
        if (at < 0 || at >= elements.length()) {
            throw new EvalException(outer, "index " + at + " is out of bounds for length " + elements.length());
        }
        ValueAssigner assigner = new ValueAssigner() {
            @Override
            public void assign(Value element) throws EvalException {
                try {
                    // The mirror rejects a value of the wrong element type with these two
                    // exceptions, which the catch turns into an evaluation error naming the value.
                    elements.setValue(at, element);
                } catch (InvalidTypeException | ClassNotLoadedException e) {
                    throw new InvalidValueException("the array does not take " + element);
                }
            }
        };
        // The target is the element as it is before any assignment, wrapped with no declared type.
        assigner.target = outer.wrap(elements.getValue(at), null);
        return assigner;
    }

    @Override
    public boolean hasValue() {
        return true;
    }
}
