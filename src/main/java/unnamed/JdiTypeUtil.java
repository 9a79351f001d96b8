package unnamed;

import java.util.List;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

/**
 * Helpers over the types of the debugged program's values, arrays and fields (JDI).
 */
public final class JdiTypeUtil {
    private JdiTypeUtil() {
    }

    /** The type's name, or "null". */
    public static String getTypeName(Type type) {
        return JdiUtil2.getTypeName(type);
    }

    /** The same as {@link #getTypeName(Type)}. */
    public static String typeName(Type type) {
        return JdiUtil2.getTypeName(type);
    }

    /** The value's type, or null for a null value. */
    public static Type typeOf(Value value) {
        return JdiUtil2.getValueType(value);
    }

    /** The name of the value's type, or "null". */
    public static String valueTypeName(Value value) {
        return JdiUtil2.getValueTypeName(value);
    }

    /** The array's type. */
    public static ArrayType arrayTypeOf(ArrayReference array) {
        return (ArrayType) array.referenceType();
    }

    /** The array type's element type, or null when it is not loaded in the debuggee. */
    public static Type componentType(ArrayType type) {
        return JdiUtil2.getComponentType(type);
    }

    public static String componentTypeName(ArrayType type) {
        return type.componentTypeName();
    }

    /** The fields of the type and its supertypes. */
    public static List<Field> fieldsOf(ReferenceType type) {
        return type.allFields();
    }

    public static ReferenceType declaringTypeOf(TypeComponent member) {
        return member.declaringType();
    }

    /**
     * The field's type; throws when that type is not loaded in the debuggee. On a Dalvik VM, which
     * reports no types for fields of types it has not loaded, the type is looked up by name first.
     */
    public static Type fieldType(Field field, boolean dalvik) throws ClassNotLoadedException {
        if (dalvik) {
            List<ReferenceType> byName = field.virtualMachine().classesByName(field.typeName());
            if (!byName.isEmpty()) {
                return byName.get(0);
            }
        }
        return field.type();
    }

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    public static String nameOf(Field field) {
        return field.name();
    }

    public static String signatureOf(Field field) {
        return field.signature();
    }

    /** The field's modifiers as Java source writes them, e.g. "private static final". */
    public static String modifiersOf(Field field) {
        return java.lang.reflect.Modifier.toString(field.modifiers());
    }

    /** Whether the two are the same field of the same type. */
    public static boolean sameField(Field a, Field b) {
        return a == null ? b == null : a.equals(b);
    }
}
