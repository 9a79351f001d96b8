/*
 * Wraps an object reference of the debugged program as a typed value. A null reference is allowed
 * and has a null type.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

/** An object, a string or null in the suspended program. */
class ObjectTarget extends MirrorValueBase {
    final ObjectReference object;

    ObjectTarget(ObjectReference object) {
        super(object == null ? null : object.referenceType());
        this.object = object;
    }

    @Override
    public Value toMirror() {
        return object;
    }

    @Override
    public String toLiteral() {
        if (object == null) {
            return "null";
        }
        // A string gives its contents, without quotes.
        if (object instanceof StringReference) {
            return ((StringReference) object).value();
        }
        // Any other object gives its type name and unique id, for example java.util.ArrayList
        // (id=42).
        return object.referenceType().name() + " (id=" + object.uniqueID() + ")";
    }

    /** The message of a Throwable, or null. */
    String detailMessage() {
        // Reads the field by name on the object's type. A missing field, or a value that is not a
        // string, gives null.
        Field field = object.referenceType().fieldByName("detailMessage");
        Value message = field == null ? null : object.getValue(field);
        return message instanceof StringReference ? ((StringReference) message).value() : null;
    }
}
