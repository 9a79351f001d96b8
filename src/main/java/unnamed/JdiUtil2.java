package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** Static helpers over JDI mirrors. */
public final class JdiUtil2 {
    private JdiUtil2() {
    }

    public static int lengthOf(ArrayReference array) {
        return array.length();
    }

    public static Type typeOf(Value value) {
        return value.type();
    }

    /** The name of a field's type, for loading it when it is not loaded yet. */
    public static String typeOfField(Field field) {
        return field.typeName();
    }

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    /** The name of a local variable's type, for loading it when it is not loaded yet. */
    public static String typeOfVariable(LocalVariable variable) {
        return variable.typeName();
    }

    public static String localTypeName(LocalVariable variable) {
        return variable.typeName();
    }
}
