/*
 * Wraps one JDI value, or null, so that the viewers can read and change debuggee values through
 * their Value interface. Each operation first narrows the value with a private helper, object(),
 * array() or primitive(), that throws the viewers' matching exception when the value has the wrong
 * kind. Field access goes through the native JDI field held by a viewer Field. Calls such as
 * toString and invokeMethod run code in the debuggee through the context, which must be a
 * JdiDebugContext. Equality and hashing follow the wrapped JDI value, so two wrappers of the same
 * mirror are equal.
 */
package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;

import solsavo.BigDec;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiIsFinalException;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * A value of the debugged program as the viewers see it, over a JDI value (null for a null value).
 */
public class JdiValue implements Value {
    /** The JDI value; null for null. */
    private final com.sun.jdi.Value value;

    public JdiValue(com.sun.jdi.Value value) {
        this.value = value;
    }

    /**
     * A null value is no ObjectReference, so it throws here too, with "null" in the message.
     */
    private ObjectReference object() throws ValueIsNotAnObjectException {
        if (value instanceof ObjectReference object) {
            return object;
        }
        throw new ValueIsNotAnObjectException("Not an object: " + value);
    }

    private ArrayReference array() throws ValueIsNotAnArrayException {
        if (value instanceof ArrayReference array) {
            return array;
        }
        throw new ValueIsNotAnArrayException("Not an array: " + value);
    }

    /**
     * Every numeric conversion passes through here, so null and object values throw
     * NoConversionException instead of converting.
     */
    private PrimitiveValue primitive() throws NoConversionException {
        if (value instanceof PrimitiveValue primitive) {
            return primitive;
        }
        throw new NoConversionException("Not a number: " + value);
    }

    /**
     * For null and primitive values this does nothing, because only objects can be kept from or
     * given back to garbage collection.
     */
    @Override
    public void disableCollection() {
        if (value instanceof ObjectReference object) {
            object.disableCollection();
        }
    }

    @Override
    public void enableCollection() {
        if (value instanceof ObjectReference object) {
            object.enableCollection();
        }
    }

    @Override
    public Type getArrayComponentType(DebugContext context) throws ValueIsNotAnArrayException {
        // The element type is null when the debuggee has not loaded it, and the returned JdiType
        // then wraps that null.
        com.sun.jdi.ArrayType type = (com.sun.jdi.ArrayType) array().referenceType();
        return new JdiType(JdiUtil2.getComponentType(type));
    }

    @Override
    public Value getArrayElement(DebugContext context, int index) throws ValueIsNotAnArrayException {
        return new JdiValue(array().getValue(index));
    }

    @Override
    public List<Value> getArrayElements(DebugContext context) throws ValueIsNotAnArrayException {
        return wrap(array().getValues());
    }

    @Override
    public List<Value> getArrayElements(DebugContext context, int firstIndex, int count)
            throws ValueIsNotAnArrayException {
        return wrap(array().getValues(firstIndex, count));
    }

    /**
     * Keeps the order of the elements and wraps each one, null elements included, as its own
     * JdiValue.
     */
    private static List<Value> wrap(List<com.sun.jdi.Value> values) {
        List<Value> wrapped = new ArrayList<>(values.size());
        for (com.sun.jdi.Value element : values) {
            wrapped.add(new JdiValue(element));
        }
        return wrapped;
    }

    @Override
    public int getArrayLength(DebugContext context) throws ValueIsNotAnArrayException {
        return array().length();
    }

    @Override
    public Content getDescription(String name, Type type, String separator) {
        return new Content(name + separator + getValueString());
    }

    @Override
    public Value getFieldValue(DebugContext context, Field field) throws ValueIsNotAnObjectException {
        com.sun.jdi.Field nativeField = (com.sun.jdi.Field) field.getNativeField();
        // The value must be an object even when the field is static. A static field is then read
        // from its declaring type rather than from the object.
        ObjectReference object = object();
        return new JdiValue(nativeField.isStatic() ? nativeField.declaringType().getValue(nativeField)
                : object.getValue(nativeField));
    }

    @Override
    public Value getFieldValue(DebugContext context, String fieldName)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        com.sun.jdi.Field field = object().referenceType().fieldByName(fieldName);
        if (field == null) {
            // object() has already succeeded here, so the value is not null and value.type()
            // cannot fail on null.
            throw new JgrdiNoSuchFieldException("No field " + fieldName + " in " + value.type().name());
        }
        return getFieldValue(context, new JdiFieldAdapter(field));
    }

    @Override
    public Method getMethod(DebugContext context, String name, String returnType, String[] argTypes)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            // A value whose type is not a reference type is reported as not being an object, which
            // keeps the throws clause of this interface method.
            return getType(context).getMethod(context, name, returnType, argTypes);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Method getMethod(DebugContext context, String signature)
            throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        try {
            return getType(context).getMethod(context, signature);
        } catch (NotReferenceTypeException e) {
            throw new ValueIsNotAnObjectException(e.getMessage());
        }
    }

    @Override
    public Object getNativeValue() {
        return value;
    }

    @Override
    public Type getType(DebugContext context) {
        return new JdiType(value == null ? null : value.type());
    }

    @Override
    public long getUniqueID() {
        // Null and primitive values share the id 0, so the id tells apart only objects.
        return value instanceof ObjectReference object ? object.uniqueID() : 0;
    }

    @Override
    public String getValueString() {
        // A string gives its bare text without quotes. Every other value, null included, gives the
        // text that JdiUtil2 makes for it.
        if (value instanceof StringReference string) {
            return string.value();
        }
        return JdiUtil2.valueToString(value);
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] args) throws ViewerException {
        com.sun.jdi.Value result = ((JdiDebugContext) context).invokeOnThread(null, object(),
                (com.sun.jdi.Method) method.getNativeMethod(), JdiUtil.toNativeValues(args), false);
        // A null result is returned as null itself, not as a JdiValue wrapping null.
        return result == null ? null : new JdiValue(result);
    }

    @Override
    public boolean isArray(DebugContext context) {
        return value instanceof ArrayReference;
    }

    @Override
    public boolean isInstanceOf(DebugContext context, String typeName) {
        // False for null and primitives. For objects, the supertype check runs in JdiType on the
        // object's runtime type.
        return value instanceof ObjectReference object && JdiType.hasSuperType(context, object.referenceType(), typeName);
    }

    @Override
    public boolean isNull(DebugContext context) {
        return value == null;
    }

    @Override
    public boolean isObject() {
        // Null counts as an object here, unlike in isPrimitive and isArray.
        return value == null || value instanceof ObjectReference;
    }

    @Override
    public boolean isPrimitive() {
        return value instanceof PrimitiveValue;
    }

    @Override
    public boolean isSame(Value other) {
        Object otherValue = other == null ? null : other.getNativeValue();
        // Compares the native values, so a non-JDI Value, or a null other, equals only a null
        // value.
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public boolean isSameNaN(Value other) {
        // Both values must be primitives. Because the types must also match, a float NaN and a
        // double NaN are not the same NaN.
        if (!(other != null && other.getNativeValue() instanceof PrimitiveValue otherPrimitive) || !(value instanceof PrimitiveValue primitive)) {
            return false;
        }
        boolean floating = value instanceof DoubleValue || value instanceof FloatValue;
        return floating && value.type().equals(otherPrimitive.type()) && Double.isNaN(primitive.doubleValue()) && Double.isNaN(otherPrimitive.doubleValue());
    }

    @Override
    public void setFieldValue(DebugContext context, Field field, Value newValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        com.sun.jdi.Field nativeField = (com.sun.jdi.Field) field.getNativeField();
        // The final check comes before any value is converted, so a final field is refused even
        // when the new value would fit.
        if (nativeField.isFinal()) {
            throw new JgrdiIsFinalException("The field " + field.getName() + " is final");
        }
        try {
            com.sun.jdi.Value target = (com.sun.jdi.Value) newValue.getNativeValue();
            // Only a static field declared by a class is set on its type. Any other field is set
            // on the object, which must then be an object.
            if (nativeField.isStatic() && nativeField.declaringType() instanceof ClassType type) {
                type.setValue(nativeField, target);
            } else {
                object().setValue(nativeField, target);
            }
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            // JDI's type and loading errors become the viewers' BadArgumentException, with a
            // message built by ErrorMessages.
            throw new BadArgumentException(ErrorMessages.describe(e));
        }
    }

    @Override
    public void setFieldValue(DebugContext context, String fieldName, Value newValue)
            throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
        com.sun.jdi.Field field = object().referenceType().fieldByName(fieldName);
        if (field == null) {
            throw new JgrdiNoSuchFieldException("No field " + fieldName + " in " + value.type().name());
        }
        setFieldValue(context, new JdiFieldAdapter(field), newValue);
    }

    @Override
    public boolean toBoolean(DebugContext context) throws NoConversionException {
        // Only a boolean converts. A number such as 1 is refused, not read as true.
        if (value instanceof BooleanValue b) {
            return b.value();
        }
        throw new NoConversionException("Not a boolean: " + value);
    }

    @Override
    public byte toByte(DebugContext context) throws NoConversionException {
        return primitive().byteValue();
    }

    @Override
    public char toChar(DebugContext context) throws NoConversionException {
        if (value instanceof CharValue c) {
            return c.value();
        }
        // Other primitives go through intValue and are narrowed, so the int 65 becomes 'A'.
        return (char) primitive().intValue();
    }

    @Override
    public double toDouble(DebugContext context) throws NoConversionException {
        return primitive().doubleValue();
    }

    @Override
    public float toFloat(DebugContext context) throws NoConversionException {
        return primitive().floatValue();
    }

    @Override
    public int toInt(DebugContext context) throws NoConversionException {
        return primitive().intValue();
    }

    @Override
    public long toLong(DebugContext context) throws NoConversionException {
        return primitive().longValue();
    }

    @Override
    public BigDec toBigDec(DebugContext context) throws NoConversionException {
        PrimitiveValue primitive = primitive();
        // A float or double keeps its fraction through doubleValue. Every other primitive goes
        // through longValue, so the int 7 becomes a BigDec of 7.
        return primitive instanceof DoubleValue || primitive instanceof FloatValue
                ? new BigDec(primitive.doubleValue()) : new BigDec(primitive.longValue());
    }

    @Override
    public BigInteger toBigInt(DebugContext context) throws NoConversionException {
        PrimitiveValue primitive = primitive();
        // Only whole-number kinds pass, char included. Booleans, floats and doubles are refused.
        if (!(primitive instanceof IntegerValue || primitive instanceof com.sun.jdi.LongValue
                || primitive instanceof com.sun.jdi.ShortValue || primitive instanceof com.sun.jdi.ByteValue
                || primitive instanceof CharValue)) {
            throw new NoConversionException("Not a whole number: " + value);
        }
        return BigInteger.valueOf(primitive.longValue());
    }

    @Override
    public short toShort(DebugContext context) throws NoConversionException {
        return primitive().shortValue();
    }

    @Override
    public String toString(DebugContext context) throws ViewerException {
        // Only non-string objects whose type is a class call toString in the debuggee. Arrays fall
        // through to getValueString.
        if (value instanceof ObjectReference object && !(value instanceof StringReference)
                && object.referenceType() instanceof ClassType type) {
            // concreteMethodByName also finds a toString that the class inherits.
            com.sun.jdi.Method toString = type.concreteMethodByName("toString", "()Ljava/lang/String;");
            com.sun.jdi.Value text = ((JdiDebugContext) context).invokeOnThread(null, object, toString, List.of(), false);
            // A null result from the debuggee's toString is shown as "null".
            return text instanceof StringReference s ? s.value() : JdiUtil2.valueToString(text);
        }
        return getValueString();
    }

    @Override
    public String toString(DebugContext context, int maxLength) throws ViewerException {
        String text = toString(context);
        // Cuts the text to its first maxLength characters, so "abcdefgh" with a maxLength of 5
        // becomes "abcde".
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    public Color getColor(DebugContext context) {
        // Works for java.awt.Color and its subclasses. Any other value, null included, gives null.
        if (!(value instanceof ObjectReference object) || !JdiType.hasSuperType(context, object.referenceType(), "java.awt.Color")) {
            return null;
        }
        com.sun.jdi.Field field = object.referenceType().fieldByName("value");
        // The int field named value is read as ARGB with its alpha kept, since the hasAlpha flag
        // is true. Without such an int field the result is null.
        return field != null && object.getValue(field) instanceof IntegerValue rgb ? new Color(rgb.value(), true) : null;
    }

    @Override
    public String getEquivalentExpression(DebugContext context) throws ViewerException {
        if (value instanceof StringReference string) {
            // Backslashes are doubled before quotes are escaped. In the other order the backslash
            // added before a quote would be doubled again, so a"b would become "a\\"b" instead of
            // "a\"b".
            return '"' + string.value().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value == null || value instanceof PrimitiveValue) {
            // Null and primitives are written as JDI prints them. Any other object throws, because
            // no literal names it.
            return JdiUtil2.valueToString(value);
        }
        throw new ViewerException("No expression gives the object " + value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JdiValue other && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, which keeps hashCode in step with equals, where two null
        // wrappers are equal.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return getValueString();
    }
}
