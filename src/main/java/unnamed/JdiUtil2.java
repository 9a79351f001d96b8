package unnamed;

import java.util.List;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

/**
 * Small helpers over the JDK's debugger interface (JDI): names, types, members and values of the
 * debugged program, each tolerant of a null where the debuggee has none.
 */
public final class JdiUtil2 {
    /** The classes whose objects wrap a primitive value. */
    private static final List<String> WRAPPERS = List.of("java.lang.Boolean", "java.lang.Byte",
            "java.lang.Character", "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
            "java.lang.Double");

    private JdiUtil2() {
    }

    /** The type's name as Java source writes it ({@code int[]}, {@code java.lang.String}), or "null". */
    public static String getTypeName(Type type) {
        return type == null ? "null" : type.name();
    }

    /** The type's name. */
    public static String getTypeName(ReferenceType type) {
        return getTypeName((Type) type);
    }

    /** Whether the two stand for the same type (both null counts). */
    public static boolean typesEqual(Type a, Type b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSameType(Type a, Type b) {
        return typesEqual(a, b);
    }

    /** The superclass, or null for {@code Object} and interfaces. */
    public static ClassType getSuperclass(ClassType type) {
        return type.superclass();
    }

    /** The same as {@link #getSuperclass(ClassType)}. */
    public static ClassType superclassOf(ClassType type) {
        return type.superclass();
    }

    /** The interfaces that the class itself declares it implements. */
    public static List<InterfaceType> getInterfaces(ClassType type) {
        return type.interfaces();
    }

    /** All the interfaces the class implements, directly or through its superclasses and superinterfaces. */
    public static List<InterfaceType> getImplementedInterfaces(ClassType type) {
        return type.allInterfaces();
    }

    public static List<InterfaceType> getSuperinterfaces(InterfaceType type) {
        return type.superinterfaces();
    }

    /** The fields of the type and its supertypes. */
    public static List<Field> getAllFields(ReferenceType type) {
        return type.allFields();
    }

    /** The methods of the type and its supertypes. */
    public static List<Method> getAllMethods(ReferenceType type) {
        return type.allMethods();
    }

    /** The methods that the type itself declares. */
    public static List<Method> getDeclaredMethods(ReferenceType type) {
        return type.methods();
    }

    /** The method of the class with that name and JNI signature, or null. */
    public static Method findMethod(ClassType type, String name, String signature) {
        return type.concreteMethodByName(name, signature);
    }

    /** The array type's element type, or null when it is not loaded in the debuggee. */
    public static Type getComponentType(ArrayType type) {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    public static String getComponentTypeName(ArrayType type) {
        return type.componentTypeName();
    }

    /** The number of frames of the suspended thread, or 0 when it is not suspended. */
    public static int getFrameCount(ThreadReference thread) {
        try {
            return thread.frameCount();
        } catch (IncompatibleThreadStateException e) {
            return 0;
        }
    }

    /** The object's type. */
    public static ReferenceType getTypeOf(ObjectReference object) {
        return object.referenceType();
    }

    /** The same as {@link #getTypeOf(ObjectReference)}. */
    public static ReferenceType referenceTypeOf(ObjectReference object) {
        return object.referenceType();
    }

    /** The name of the object's type. */
    public static String getReferenceTypeName(ObjectReference object) {
        return object.referenceType().name();
    }

    /** The value's type, or null for a null value. */
    public static Type getValueType(Value value) {
        return value == null ? null : value.type();
    }

    /** The name of the value's type, or "null". */
    public static String getValueTypeName(Value value) {
        return getTypeName(getValueType(value));
    }

    /** The value's type. */
    public static Type typeOf(Value value) {
        return value.type();
    }

    /** The value as the debugger shows it: a string's text, an object's type and id, a primitive's value. */
    public static String valueToString(Value value) {
        return value == null ? "null" : value.toString();
    }

    /** A short description of the value for a message: its type and text. */
    public static String describeValue(Value value) {
        return value == null ? "null" : value.type().name() + " " + value;
    }

    /** The text of the string in the debuggee. */
    public static String stringValue(StringReference string) {
        return string.value();
    }

    public static int getArrayLength(ArrayReference array) {
        return array.length();
    }

    /** The same as {@link #getArrayLength(ArrayReference)}. */
    public static int lengthOf(ArrayReference array) {
        return array.length();
    }

    /** The type's generic signature when it has one, else its JNI signature. */
    public static String getSignature(ReferenceType type) {
        String generic = type.genericSignature();
        return generic != null ? generic : type.signature();
    }

    /** Whether the type has been prepared in the debuggee, so that its members can be read. */
    public static boolean isLoaded(ReferenceType type) {
        return type.isPrepared();
    }

    /** Whether a class of the debugged program can see the type: it is prepared and not a hidden class. */
    public static boolean isVisibleType(ReferenceType type) {
        return type.isPrepared() && !type.name().contains("/");
    }

    /** Whether the class wraps a primitive value ({@code Integer}, {@code Character}, ...). */
    public static boolean isWrapperType(ClassType type) {
        return WRAPPERS.contains(type.name());
    }

    public static boolean isSameObject(ObjectReference a, ThreadGroupReference b) {
        return a == null ? b == null : a.equals(b);
    }

    public static ThreadGroupReference threadGroupOf(ThreadReference thread) {
        return thread.threadGroup();
    }

    /** The name of the class that the member belongs to (the outermost class for a nested one). */
    public static String className(TypeComponent component) {
        String name = component.declaringType().name();
        int nested = name.indexOf('$');
        return nested < 0 ? name : name.substring(0, nested);
    }

    /** The name of the field's type. */
    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    /** The same as {@link #fieldTypeName(Field)}. */
    public static String typeOfField(Field field) {
        return field.typeName();
    }

    /** The name of the local variable's type. */
    public static String localTypeName(LocalVariable variable) {
        return variable.typeName();
    }

    /** The same as {@link #localTypeName(LocalVariable)}. */
    public static String typeOfVariable(LocalVariable variable) {
        return variable.typeName();
    }
}
