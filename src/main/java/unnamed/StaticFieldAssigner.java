/*
 * Writes a value into a static field through JDI, using the same load-and-retry step and
 * code-string error mapping as the instance-field assigner.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class StaticFieldAssigner extends ValueAssigner {
    final EvalContext context;

    private final ReferenceType type;
    private final Field field;

    StaticFieldAssigner(EvalContext context, ReferenceType type, Field field) {
        this.context = context;
        this.type = type;
        this.field = field;
    }

    @Override
    public void assign(Value value) throws EvalException {
        // The stored ReferenceType is cast to ClassType on each call. A type that is not a
        // ClassType throws ClassCastException, which the RuntimeException handler turns into an
        // EvalException.
        try {
            try {
                ((ClassType)this.type).setValue(this.field, value);
            } catch (ClassNotLoadedException e) {
                // Loads the field's type and retries once; a repeated ClassNotLoadedException
                // reaches the outer handler and becomes "3".
                this.context.loadClass(JdiUtil2.typeOfField(this.field));
                ((ClassType)this.type).setValue(this.field, value);
            }

        } catch (IllegalArgumentException e) {
            throw new InvalidValueException("1");
        } catch (InvalidTypeException e) {
            throw new InvalidValueException("2");
        } catch (ClassNotLoadedException e) {
            throw new InvalidValueException("3");
        } catch (VMCannotBeModifiedException e) {
            throw new InvalidValueException("4");
        } catch (RuntimeException e) {
            throw new EvalException(this.context, JdiUtils.getLongMessage(e));
        }
    }
}
