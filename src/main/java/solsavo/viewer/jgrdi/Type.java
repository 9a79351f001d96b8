package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * A type in the debugged program as the viewers see it. The debugger's back end implements it.
 */
public interface Type {
    Value createArray(int length) throws NotArrayTypeException;

    Value createInstance(DebugContext context, Constructor constructor, Value[] args) throws ViewerException;

    Type getArrayElementType(DebugContext context) throws NotArrayTypeException;

    Constructor getConstructor(DebugContext context, String[] argTypes)
            throws NotReferenceTypeException, NoSuchConstructorException;

    /** The field of that name, or null. */
    Field getField(String fieldName);

    List<Field> getFields();

    /** The fields with the given modifiers. */
    List<Field> getFields(int modifiers);

    Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    Value getFieldValue(DebugContext context, String fieldName)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    /** A hash of the type that stays the same while the type does. */
    long getHash();

    Method getMethod(DebugContext context, String name, String returnType, String[] argTypes)
            throws NotReferenceTypeException, JgrdiNoSuchMethodException;

    Method getMethod(DebugContext context, String signature)
            throws NotReferenceTypeException, JgrdiNoSuchMethodException;

    List<Method> getMethods();

    /** The methods with the given modifiers. */
    List<Method> getMethods(int modifiers);

    String getName(DebugContext context);

    /** The back end's own type (a {@code com.sun.jdi.Type} for the JDI back end). */
    Object getNativeType();

    List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException;

    Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException;

    boolean isArray(DebugContext context);

    boolean isEnum(DebugContext context);

    boolean isClassObject(DebugContext context);

    boolean isFieldVisible(Field field, DebugContext context);

    boolean isInstanceOf(DebugContext context, String typeName);

    boolean isInterface(DebugContext context);

    boolean isObject(DebugContext context);

    void setFieldValue(DebugContext context, Field field, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    void setFieldValue(DebugContext context, String fieldName, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    /** Makes sure that the type is loaded and prepared in the debuggee. */
    void validate(DebugContext context);

    /** Whether the type's fields are known and do not change. */
    boolean hasFixedFields();
}
