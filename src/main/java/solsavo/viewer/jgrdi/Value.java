package solsavo.viewer.jgrdi;

import java.awt.Color;
import java.math.BigInteger;
import java.util.List;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;
import unnamed.Content;

/**
 * A value in the debugged program as the viewers see it: a primitive, a null or an object
 * (array, string, class object, other object). The debugger's back end implements it.
 */
public interface Value {
    /** Keeps the object from being collected in the debuggee while a viewer holds it. */
    void disableCollection();

    /** Lets the object be collected again. */
    void enableCollection();

    Type getArrayComponentType(DebugContext context) throws ValueIsNotAnArrayException;

    Value getArrayElement(DebugContext context, int index) throws ValueIsNotAnArrayException;

    List<Value> getArrayElements(DebugContext context) throws ValueIsNotAnArrayException;

    List<Value> getArrayElements(DebugContext context, int firstIndex, int count) throws ValueIsNotAnArrayException;

    int getArrayLength(DebugContext context) throws ValueIsNotAnArrayException;

    /** A description of the value for display, under a name, of a declared type, with a separator. */
    Content getDescription(String name, Type type, String separator);

    Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException;

    Value getFieldValue(DebugContext context, String fieldName)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    Method getMethod(DebugContext context, String name, String returnType, String[] argTypes)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException;

    Method getMethod(DebugContext context, String signature)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException;

    /** The back end's own value (a {@code com.sun.jdi.Value} for the JDI back end). */
    Object getNativeValue();

    Type getType(DebugContext context);

    /** A number that tells this object apart from the others in the debuggee. */
    long getUniqueID();

    /** The value as text. */
    String getValueString();

    Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException;

    boolean isArray(DebugContext context);

    boolean isInstanceOf(DebugContext context, String typeName);

    boolean isNull(DebugContext context);

    boolean isObject();

    boolean isPrimitive();

    /** Whether the two are the same object, or equal primitives. */
    boolean isSame(Value value);

    /** Whether both are NaN of the same kind. */
    boolean isSameNaN(Value value);

    void setFieldValue(DebugContext context, Field field, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException;

    void setFieldValue(DebugContext context, String fieldName, Value value)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException;

    boolean toBoolean(DebugContext context) throws NoConversionException;

    byte toByte(DebugContext context) throws NoConversionException;

    char toChar(DebugContext context) throws NoConversionException;

    double toDouble(DebugContext context) throws NoConversionException;

    float toFloat(DebugContext context) throws NoConversionException;

    int toInt(DebugContext context) throws NoConversionException;

    long toLong(DebugContext context) throws NoConversionException;

    BigDec toBigDec(DebugContext context) throws NoConversionException;

    BigInteger toBigInt(DebugContext context) throws NoConversionException;

    short toShort(DebugContext context) throws NoConversionException;

    /** The value as text, as {@code String.valueOf} would give it in the debuggee. */
    String toString(DebugContext context) throws ViewerException;

    /** The same, cut to at most the given length. */
    String toString(DebugContext context, int maxLength) throws ViewerException;

    /** The colour that the value stands for (a {@code java.awt.Color} in the debuggee), or null. */
    Color getColor(DebugContext context);

    /** An expression that gives this value in the current context. */
    String getEquivalentExpression(DebugContext context) throws ViewerException;
}
