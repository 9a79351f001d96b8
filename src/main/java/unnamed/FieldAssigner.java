/*
 * Writes a value into an instance field of a debuggee object through JDI and turns JDI failures
 * into the evaluator's own exceptions.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldAssigner extends ValueAssigner {
    final EvalContext context;

    private final ObjectTarget objRef;

    private final Field field;

    FieldAssigner(EvalContext context, ObjectTarget objRef, Field field) {
        this.context = context;
        this.objRef = objRef;
        this.field = field;
    }

    @Override
    public void assign(Value value) throws EvalException {
        // The object is read when assign runs, not when this is built, so an ObjectTarget still
        // holding null fails with the context's unset message.
        if (this.objRef.object == null) {
            throw new EvalException(this.context, this.context.getUnsetMessage());
        } else {
            // Each JDI failure maps to a fixed code string: IllegalArgumentException to "1",
            // InvalidTypeException to "2", ClassNotLoadedException to "3",
            // VMCannotBeModifiedException to "4". Any other RuntimeException becomes an
            // EvalException carrying its long message.
            try {
                // On ClassNotLoadedException the context loads the field's type and the write is
                // retried once; a second such failure falls to the outer handler as "3".
                try {
                    this.objRef.object.setValue(this.field, value);
                } catch (ClassNotLoadedException e) {
                    this.context.loadClass(JdiUtil2.typeOfField(this.field));
                    this.objRef.object.setValue(this.field, value);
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
}
