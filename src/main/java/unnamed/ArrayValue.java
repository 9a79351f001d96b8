package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** An array, or a null of an array type, in the suspended program. */
class ArrayValue extends MirrorValueBase {
    final ObjectReference array;

    ArrayValue(Type type, ObjectReference array) {
        super(type);
        this.array = array;
    }

    @Override
    public Value toMirror() {
        return array;
    }

    @Override
    public String toLiteral() {
        if (array == null) {
            return "null";
        }
        return getType().name() + " (length " + ((ArrayReference) array).length() + ")";
    }
}
