package unnamed;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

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
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class JdiValueAdapter implements Value {

    private final ValueMirror jdiValue;

    private Type cachedType;
    private int cachedHash = -1;
    private String cachedString;
    private String cachedValueString;
    private TypeMirror declaredType;
    private TypeMirror arrayComponentType;
    private long uniqueIdCache;

    private static final List<com.sun.jdi.Value> valueCache = new ArrayList<>();

    public JdiValueAdapter(ValueMirror jdiValue) {
        this.jdiValue = jdiValue;
    }

    // Returns the value text of the mirror; flags[0] is set when the result may be cached.
    public static String describe(ValueMirror valueMirror, DebugContext context, boolean b, boolean[] flags) throws ViewerException {
        flags[0] = false;
        String result;
        if (valueMirror == null) {
            flags[0] = true;
            result = stringTable[14];
        } else {
            result = valueMirror.getValueString();
        }
        return result;
    }

    @Override
    public void disableCollection() {
        // Ignore
    }

    @Override
    public void enableCollection() {
        // Ignore
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JdiValueAdapter)) {
            return false;
        }
        JdiValueAdapter other = (JdiValueAdapter) obj;
        if (other.hashCode() != this.hashCode()) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.jdiValue == null) {
            return this.jdiValue == null;
        }
        return other.jdiValue == this.jdiValue || other.jdiValue.equals(this.jdiValue);
    }

    @Override
    public Type getArrayComponentType(DebugContext debugContext) throws ValueIsNotAnArrayException {
        if (arrayComponentType != null) {
            return arrayComponentType;
        }
        Type type = getType(debugContext);
        if (type == null || !cachedType.isArray(debugContext)) {
            throw new ValueIsNotAnArrayException(stringTable[9] + cachedType + stringTable[11]);
        }
        try {
            arrayComponentType = (TypeMirror) type.getArrayElementType(debugContext);
        } catch (NotArrayTypeException ex) {
            throw new InternalError(stringTable[17]);
        }
        return arrayComponentType;
    }

    @Override
    public Value getArrayElement(DebugContext context, int i) throws ValueIsNotAnArrayException {
        if (jdiValue == null) {
            throw new ValueIsNotAnArrayException(stringTable[12]);
        } else if (!jdiValue.isArray()) {
            throw new ValueIsNotAnArrayException(stringTable[0] + jdiValue.getTypeName() + stringTable[19]);
        }
        ValueMirror valueMirror = ((EventHandler) context).getArrayElement(jdiValue, i);
        return new JdiValueAdapter(valueMirror);
    }

    @Override
    public List<Value> getArrayElements(DebugContext debugContext) throws ValueIsNotAnArrayException {
        int length = getArrayLength(debugContext);
        try {
            return getArrayElements(debugContext, 0, length);
        } catch (IndexOutOfBoundsException ex) {
            throw new ValueIsNotAnArrayException(stringTable[7]);
        }
    }

    @Override
    public List<Value> getArrayElements(DebugContext context, int i, int i1) throws ValueIsNotAnArrayException {
        if (jdiValue == null) {
            throw new ValueIsNotAnArrayException(stringTable[12]);
        } else if (!jdiValue.isArray()) {
            throw new ValueIsNotAnArrayException(stringTable[0] + jdiValue.getTypeName() + stringTable[19]);
        }
        List<ValueMirror> list = ((EventHandler) context).getArrayElements(jdiValue, i, i1);
        List<Value> result = new ArrayList<>();
        for (ValueMirror valueMirror : list) {
            result.add(new JdiValueAdapter(valueMirror));
        }
        return result;
    }

    @Override
    public int getArrayLength(DebugContext debugContext) throws ValueIsNotAnArrayException {
        if (jdiValue == null) {
            throw new ValueIsNotAnArrayException(stringTable[12]);
        } else if (!jdiValue.isArray()) {
            throw new ValueIsNotAnArrayException(stringTable[0] + jdiValue.getTypeName() + stringTable[19]);
        }

        return ((EventHandler) debugContext).getArrayLength(jdiValue);
    }

    @Override
    public Content getDescription(String s, Type type, String sep) {
        if (jdiValue == null) {
            return new Content(StringUtils.toDisplayText((CharSequence) s));
        }
        if (s == null) {
            return jdiValue.getDescription();
        }
        return new Content(StringUtils.toDisplayText((CharSequence) s) + " " + jdiValue.getDescription().content());
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, Field field) throws ValueIsNotAnObjectException {
        if (jdiValue == null) {
            throw new ValueIsNotAnObjectException(stringTable[12]);
        }
        ValueMirror valueMirror = null;
        return new JdiValueAdapter(valueMirror);
    }

    @Override
    public Value getFieldValue(DebugContext debugContext, String s) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        if (jdiValue == null) {
            throw new ValueIsNotAnObjectException(stringTable[12]);
        }
        ValueMirror valueMirror = null;
        return new JdiValueAdapter(valueMirror);
    }

    public ValueMirror getJdiValue() {
        return jdiValue;
    }

    @Override
    public Method getMethod(DebugContext debugContext, String s, String s1, String[] sa) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException(stringTable[20]);
    }

    @Override
    public Method getMethod(DebugContext debugContext, String s) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
        throw new JgrdiNoSuchMethodException(stringTable[6]);
    }

    @Override
    public Object getNativeValue() {
        return jdiValue;
    }

    @Override
    public Type getType(DebugContext debugContext) {
        if (cachedType != null) {
            return cachedType;
        }
        TypeMirror type = jdiValue == null ? null : loadDeclaredType();
        cachedType = type;
        return cachedType;
    }

    @Override
    public long getUniqueID() {
        return 0;
    }

    @Override
    public String getValueString() {
        if (cachedValueString != null) {
            return cachedValueString;
        }
        cachedValueString = jdiValue == null ? stringTable[14] : jdiValue.getValueString();

        return cachedValueString;
    }

    @Override
    public int hashCode() {
        if (cachedHash != -1) {
            return cachedHash;
        }
        if (jdiValue == null) {
            cachedHash = 0;
        } else {
            cachedHash = jdiValue.hashCode();
            if (cachedHash == -1) {
                cachedHash = -2;
            }
        }
        return cachedHash;
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] values) throws ViewerException {
        throw new ValueIsNotAnObjectException(stringTable[13]);
    }

    @Override
    public boolean isArray(DebugContext debugContext) {
        return jdiValue != null && jdiValue.isArray();
    }

    @Override
    public boolean isInstanceOf(DebugContext debugContext, String s) {
        return jdiValue == null ? false : s.equals(loadDeclaredType().getName(debugContext));
    }

    @Override
    public boolean isNull(DebugContext debugContext) {
        return jdiValue == null;
    }

    @Override
    public boolean isObject() {
        return (jdiValue != null && jdiValue.isPrimitive()) ? false : true;
    }

    @Override
    public boolean isPrimitive() {
        return (jdiValue != null && jdiValue.isPrimitive());
    }

    @Override
    public boolean isSame(Value value) {
        if (value == null) {
            return false;
        }
        return jdiValue == null ? ((JdiValueAdapter) value).jdiValue == null : jdiValue.isSame(((JdiValueAdapter) value).jdiValue);
    }

    @Override
    public boolean isSameNaN(Value value) {
        ValueMirror otherValue = ((JdiValueAdapter) value).jdiValue;
        return jdiValue == null ? otherValue == null : otherValue == null ? false : jdiValue.isSame(otherValue);
    }

    @Override
    public void setFieldValue(DebugContext debugContext, Field field, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException,
            JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException(stringTable[5]);
    }

    @Override
    public void setFieldValue(DebugContext debugContext, String s, Value value) throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException,
            JgrdiIsFinalException, BadArgumentException {
        throw new ValueIsNotAnObjectException(stringTable[8]);
    }

    @Override
    public boolean toBoolean(DebugContext debugContext) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        } else if (!jdiValue.isBoolean()) {
            throw new NoConversionException(stringTable[16] + jdiValue.getTypeName() + stringTable[18]);
        }
        return jdiValue.booleanValue();
    }

    @Override
    public byte toByte(DebugContext debugContext) throws NoConversionException {
        return narrowToByte(debugContext, stringTable[10]);
    }

    @Override
    public char toChar(DebugContext debugContext) throws NoConversionException {
        return narrowToChar(debugContext, stringTable[4]);
    }

    @Override
    public double toDouble(DebugContext debugContext) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        try {
            return Double.parseDouble(jdiValue.getValueString());
        } catch (NumberFormatException e) {
            throw new NoConversionException(stringTable[16] + jdiValue.getTypeName() + stringTable[18]);
        }
    }

    @Override
    public float toFloat(DebugContext debugContext) throws NoConversionException {
        return narrowToFloat(debugContext, stringTable[3]);
    }

    @Override
    public int toInt(DebugContext debugContext) throws NoConversionException {
        return narrowToInt(debugContext, stringTable[2]);
    }

    @Override
    public long toLong(DebugContext debugContext) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        return jdiValue.longValue();

    }

    @Override
    public BigDec toBigDec(DebugContext debugContext) throws NoConversionException {
        return new BigDec(toLong(debugContext));
    }

    @Override
    public BigInteger toBigInt(DebugContext debugContext) throws NoConversionException {
        return BigInteger.valueOf(toLong(debugContext));
    }

    @Override
    public short toShort(DebugContext debugContext) throws NoConversionException {
        return narrowToShort(debugContext, stringTable[15]);
    }

    @Override
    public String toString(DebugContext dc) throws ViewerException {
        if (cachedString != null) {
            return cachedString;
        }
        boolean[] b = new boolean[1];
        String result = describe(jdiValue, dc, true, b);
        if (b[0]) {
            cachedString = result;
        }
        return result;
    }

    @Override
    public String toString(DebugContext dc, int radix) throws ViewerException {
        return toString(dc);
    }

    @Override
    public Color getColor(DebugContext context) {
        return null;
    }

    /**
     * Loads the declared type for this {@link ValueMirror} and caches it in the {@link #declaredType} field.
     *
     * @return the {@link TypeMirror} for the declared type of this {@link ValueMirror}
     */
    private TypeMirror loadDeclaredType() {
        if (declaredType != null) {
            return declaredType;
        }
        declaredType = jdiValue.getType();
        return declaredType;
    }

    private byte narrowToByte(DebugContext dc, String type) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        long l = toLong(dc);
        return (byte) (int) l;
    }

    private char narrowToChar(DebugContext dc, String type) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        long l = toLong(dc);
        return (char) (int) l;
    }

    private float narrowToFloat(DebugContext debugContext, String s) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        return (float) toDouble(debugContext);
    }

    private int narrowToInt(DebugContext dc, String type) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[12]);
        }
        long l = toLong(dc);
        return (int) l;
    }

    private short narrowToShort(DebugContext dc, String type) throws NoConversionException {
        if (jdiValue == null) {
            throw new NoConversionException(stringTable[1]);
        }
        long l = toLong(dc);
        return (short) (int) l;
    }

    @Override
    public String getEquivalentExpression(DebugContext context) throws ViewerException {
        return null;
    }

    private static final String[] stringTable;

    // Decodes the message table from length-prefixed chunks.
    static {
        String[] table = new String[21];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u000f';
        int pos = -1;
        outer: while (true) {
            int key = 81;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String decoded = decodeString(key, prepareChars(chunk));
                switch (state) {
                    case 0:
                        table[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        stringTable = table;
                        break outer;
                    default:
                        table[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0012';
                        pos = -1;
                        break;
                }
                key = 117;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1b;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
