/*
 * Writes a value into a static field through JDI. If the VM reports the field's type class as not
 * loaded, it loads that class and retries once.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueSetter extends ValueSetter {

    private final ReferenceType owner;
    private final Field field;

    final VmContext outer;

    FieldValueSetter(VmContext outer, ReferenceType owner, Field field) {
        this.outer = outer;
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void setValue(Value conv) throws EvalException, ExpressionException {
        try {
            try {
                ((ClassType) this.owner).setValue(this.field, conv);
            } catch (ClassNotLoadedException e1) {
                // After the field's declared type is loaded the write is retried once. A second
                // ClassNotLoadedException goes to the outer handler.
                this.outer.loadClass(JdiUtil2.fieldTypeName(this.field));
                ((ClassType) this.owner).setValue(this.field, conv);
            }
        } catch (IllegalArgumentException e) {
            throw new InternalError("1");
        } catch (InvalidTypeException e) {
            throw new InternalError("2");
        } catch (ClassNotLoadedException e) {
            throw new InternalError("3");
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError("4");
        } catch (RuntimeException e) {
            // Any other runtime failure, including a failed ClassType cast, becomes an
            // ExpressionException with the long message. The four listed JDI failures become
            // InternalError instead.
            throw new ExpressionException(JdiUtils.getLongMessage(e));
        }
    }
}
