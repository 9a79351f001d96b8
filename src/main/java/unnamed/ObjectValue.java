/*
 * Presents a debugger object reference, held as a ClassRef handle, through the Value interface.
 * Array, instance-of and string queries are passed to the DebugContext, which must be a
 * DebugContextImpl because it is cast to that type, together with the handle or its owning
 * TypeInfo. Numeric conversions all start from the text that the context renders for the handle:
 * toBigInt parses that text, and the narrower integer types check its range. The raw type, the
 * array component type and the value string are computed on first use and then cached in fields.
 * All exception messages come from a static string table built when the class is loaded.
 */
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

public class ObjectValue implements Value {
	private String valueString;
	/**
	 * Set lazily from the handle by getRawType. Null means it has not been read yet.
	 */
	private PlaceholderType2 rawType;
	private final ClassRef handle;
	/**
	 * Cache filled by getArrayComponentType the first time it succeeds.
	 */
	private PlaceholderType2 componentType;
	private long uniqueId;

	public ObjectValue(final ClassRef handle) {
		this.handle = handle;
	}

	/**
	 * Converts through toLong and keeps only the low 8 bits, so 300 becomes 44. A value outside
	 * the long range fails inside toLong instead.
	 */
	private byte castToByte(final DebugContext dbgContext, final String typeName) throws NoConversionException {
		if (handle == null) {
			throw new NoConversionException(strings[1]);
		}
		final long l = toLong(dbgContext);
		return (byte) l;
	}

	/**
	 * Converts through toLong and keeps only the low 16 bits, so 65537 becomes 1.
	 */
	private char castToChar(final DebugContext dbgContext, final String typeName) throws NoConversionException {
		if (handle == null) {
			throw new NoConversionException(strings[40]);
		}
		return (char) toLong(dbgContext);
	}

	@Override
	public void disableCollection() {
	}

	@Override
	public void enableCollection() {
	}

	@Override
	public boolean equals(final Object value) {
		if (!(value instanceof ObjectValue)) {
			return false;
		}
		final ObjectValue that = (ObjectValue) value;
		// Checks the cheap hash first, because hashCode delegates to the handle. Handles that
		// differ in hash are rejected without calling ClassRef.equals.
		if (that.hashCode() != this.hashCode()) {
			return false;
		}
		if (that == this || that.handle == this.handle || that.handle.equals(this.handle)) {
			return true;
		}
		return false;
	}

	@Override
	public String getEquivalentExpression(final DebugContext context) throws ViewerException {
		return null;
	}

	@Override
	public Type getArrayComponentType(final DebugContext context) throws ValueIsNotAnArrayException {
		// A cached component type is returned without consulting the context again.
		if (componentType != null) {
			return componentType;
		}
		final Type fullType = getType(context);
		if (!fullType.isArray(context)) {
			throw new ValueIsNotAnArrayException(strings[7] + fullType + strings[8]);
		}
		// The isArray check above has already passed, so a NotArrayTypeException here means the
		// type and the context disagree. It is raised as an InternalError rather than as a checked
		// exception.
		try {
			return componentType = (PlaceholderType2) fullType.getArrayElementType(context);
		} catch (final NotArrayTypeException e) {
			throw new InternalError(strings[9]);
		}
	}

	@Override
	public Value getArrayElement(final DebugContext context, final int index) throws ValueIsNotAnArrayException {
		// Single-element access is always refused, whatever the index. Callers must use
		// getArrayElements instead.
		throw new ValueIsNotAnArrayException(strings[36] + handle.getTypeName() + strings[11]);
	}

	@Override
	public List<Value> getArrayElements(final DebugContext context, final int firstIndex, final int count)
			throws ValueIsNotAnArrayException {
		// The context returns one TypeInfo per element in the requested range. Each one is wrapped
		// in a new handle built from that node's own timestamp and type.
		final List<TypeInfo> nodes = ((DebugContextImpl) context).getArrayElements(handle.getOwner(), firstIndex,
				count);
		final List<Value> values = new ArrayList<Value>();
		for (final TypeInfo node : nodes) {
			values.add(new ObjectValue(new ClassRef(node, node.getTimestamp(), node.getType())));
		}
		return values;
	}

	@Override
	public List<Value> getArrayElements(final DebugContext context) throws ValueIsNotAnArrayException {
		// Reads the whole array as the range starting at 0 with getArrayLength elements. An index
		// failure from the context is reported as a not-an-array error.
		final int length = getArrayLength(context);
		try {
			return getArrayElements(context, 0, length);
		} catch (final IndexOutOfBoundsException ioobe) {
			throw new ValueIsNotAnArrayException(strings[21]);
		}
	}

	@Override
	public int getArrayLength(final DebugContext context) throws ValueIsNotAnArrayException {
		return ((DebugContextImpl) context).getArrayLength(handle.getOwner());
	}

	@Override
	public Content getDescription(final String name, final Type context, final String valueString) {
		final StringBuilder sb = new StringBuilder();
		// A name, when given, is escaped and put between two table strings before the owner's
		// description. A null name leaves only the description.
		if (name != null) {
			sb.append(strings[15]).append(StringUtils.escape((CharSequence) name)).append(strings[39]);
		}
		sb.append(handle.getOwner().describe());
		return new Content(sb.toString());
	}

	@Override
	public Value getFieldValue(final DebugContext dbgContext, final Field field) throws ValueIsNotAnObjectException {
		// A null handle is rejected. Any field of a non-null handle yields a new value with no
		// handle, whose hashCode is therefore 0.
		if (handle == null) {
			throw new ValueIsNotAnObjectException(strings[1]);
		}
		return new ObjectValue(null);
	}

	@Override
	public Value getFieldValue(final DebugContext dbgContext, final String fieldName)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
		if (handle == null) {
			throw new ValueIsNotAnObjectException(strings[1]);
		}
		return new ObjectValue(null);
	}

	public ClassRef getHandle() {
		return handle;
	}

	@Override
	public Method getMethod(final DebugContext context, final String name, final String valueString,
			final String[] parameterTypes) throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
		throw new JgrdiNoSuchMethodException(strings[35]);
	}

	@Override
	public Method getMethod(final DebugContext context, final String methodName)
			throws ValueIsNotAnObjectException, JgrdiNoSuchMethodException {
		throw new JgrdiNoSuchMethodException(strings[3]);
	}

	@Override
	public Object getNativeValue() {
		return handle;
	}

	public TypeInfo getNode() {
		return handle.getOwner();
	}

	public PlaceholderType2 getRawType() {
		// The handle's type is read once and reused on later calls.
		if (rawType != null) {
			return rawType;
		}
		rawType = handle.getType();
		return rawType;
	}

	@Override
	public Type getType(final DebugContext context) {
		return getRawType();
	}

	@Override
	public long getUniqueID() {
		return 0;
	}

	@Override
	public String getValueString() {
		// Caches a fixed entry from the string table. The handle's real content is available only
		// through toString.
		if (valueString != null) {
			return valueString;
		}
		valueString = strings[26];
		return valueString;
	}

	@Override
	public int hashCode() {
		// A null handle hashes to 0. Otherwise the hash matches the handle's hash, which keeps it
		// consistent with equals.
		if (handle == null) {
			return 0;
		} else {
			return handle.hashCode();
		}
	}

	@Override
	public Value invokeMethod(final DebugContext dbgContext, final Method method, final Value[] args)
			throws ViewerException {
		throw new ValueIsNotAnObjectException(strings[6]);
	}

	@Override
	public boolean isArray(final DebugContext context) {
		return ((DebugContextImpl) context).isArray(handle.getOwner());
	}

	@Override
	public boolean isInstanceOf(final DebugContext context, final String type) {
		return ((DebugContextImpl) context).isInstanceOf(handle, type);
	}

	@Override
	public boolean isNull(final DebugContext context) {
		// A value counts as null when its raw type's name equals a specific table entry. It does
		// not depend on whether the handle field is null.
		return getRawType().getName(context).equals(strings[41]);
	}

	@Override
	public boolean isObject() {
		return true;
	}

	@Override
	public boolean isPrimitive() {
		return false;
	}

	@Override
	public boolean isSame(final Value value) {
		// A non-null argument must be an ObjectValue because of the cast below. Two values with
		// null handles count as the same.
		if (value == null) {
			return false;
		}
		if (handle == null) {
			return ((ObjectValue) value).handle == null;
		}
		final ObjectValue that = (ObjectValue) value;
		return handle.sameAs(that.handle);
	}

	@Override
	public boolean isSameNaN(final Value value) {
		// The argument must be a non-null ObjectValue. Null handles match only each other, and
		// otherwise ClassRef.sameAs decides.
		final ClassRef that = ((ObjectValue) value).handle;
		if (this.handle == null) {
			return that == null;
		}
		return that != null && this.handle.sameAs(that);
	}

	@Override
	public void setFieldValue(final DebugContext dbgContext, final Field field, final Value value)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
		throw new ValueIsNotAnObjectException(strings[38]);
	}

	@Override
	public void setFieldValue(final DebugContext dbgContext, final String fieldName, final Value value)
			throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, JgrdiIsFinalException, BadArgumentException {
		throw new ValueIsNotAnObjectException(strings[10]);
	}

	@Override
	public boolean toBoolean(final DebugContext context) throws NoConversionException {
		throw new NoConversionException(strings[25] + handle.getTypeName() + strings[32]);
	}

	@Override
	public byte toByte(final DebugContext dbgContext) throws NoConversionException {

		// Parsing goes through toBigInt, then an exact conversion. For example, 127 converts, but
		// 200 falls outside -128..127 and is reported as NoConversionException.
		final BigInteger bigInt = toBigInt(dbgContext);
		try {
			return bigInt.byteValueExact();
		} catch (final java.lang.ArithmeticException e) {
			throw new NoConversionException(strings[28]);
		}
	}

	@Override
	public char toChar(final DebugContext context) throws NoConversionException {

		final BigInteger bigIntVal = toBigInt(context);
		int intVal;
		try {
			intVal = bigIntVal.intValueExact();
			// Rejects any value with bits above the low 16 set. So 65535 passes, 65536 fails, and
			// negative numbers such as -1 fail because their upper bits are set.
			if ((intVal & 0xffff0000) != 0) {
				throw new NoConversionException(strings[23] + bigIntVal + strings[17]);
			}
		} catch (final java.lang.ArithmeticException e) {
			throw new NoConversionException(strings[19] + bigIntVal + strings[18]);
		}
		return (char) intVal;
	}

	@Override
	public double toDouble(final DebugContext dbgContext) throws NoConversionException {
		if (handle == null) {
			throw new NoConversionException(strings[1]);
		}
		final String type = getRawType().getName(dbgContext);
		// For the first recognised type name, the context renders at most 100 characters. Three
		// table strings map to positive infinity, negative infinity and NaN before ordinary
		// parsing is tried.
		if (strings[16].equals(type)) {
			final String s;
			s = ((DebugContextImpl) dbgContext).valueToString(handle, 100);
			if (s.equals(strings[20])) {
				return Double.POSITIVE_INFINITY;
			}
			if (s.equals(strings[42])) {
				return Double.NEGATIVE_INFINITY;
			}
			if (s.equals(strings[4])) {
				return Double.NaN;
			}
			try {
				return Double.parseDouble(s);
			} catch (final NumberFormatException nfe) {
				throw new NoConversionException(strings[2] + s + strings[5]);
			}
		}
		// Only one other type name is accepted, and it goes through toBigInt. Any other type is
		// refused with its name in the message.
		if (!strings[14].equals(type)) {
			throw new NoConversionException(strings[12] + type + strings[37]);
		}
		return toBigInt(dbgContext).doubleValue();
	}

	@Override
	public float toFloat(final DebugContext context) throws NoConversionException {
		// Narrowing follows Java's cast rules: a double beyond float range becomes a float
		// infinity, and extra precision is rounded away.
		final double doubleValue = toDouble(context);
		return (float) doubleValue;
	}

	@Override
	public int toInt(final DebugContext dbgContext) throws NoConversionException {

		final BigInteger bigInt = toBigInt(dbgContext);
		try {
			return bigInt.intValueExact();
		} catch (final java.lang.ArithmeticException e) {
			throw new NoConversionException(strings[19] + bigInt + strings[30]);
		}
	}

	@Override
	public long toLong(final DebugContext context) throws NoConversionException {

		final BigInteger bigInt = toBigInt(context);
		try {
			return bigInt.longValueExact();
		} catch (final java.lang.ArithmeticException e) {
			throw new NoConversionException(strings[19] + bigInt + strings[22]);
		}
	}

	@Override
	public BigDec toBigDec(final DebugContext context) throws NoConversionException {
		try {
			// Three table strings are mapped to infinite and NaN BigDec values before the text is
			// parsed as a decimal. Rendering failures and parse failures both become
			// NoConversionException, each with its own message.
			final String valueString = toString(context);
			if (valueString.equals(strings[29])) {
				return new BigDec(Double.POSITIVE_INFINITY);
			}
			if (valueString.equals(strings[31])) {
				return new BigDec(Double.NEGATIVE_INFINITY);
			}
			if (valueString.equals(strings[33])) {
				return new BigDec(Double.NaN);
			}
			return new BigDec(valueString);
		} catch (final ViewerException e) {
			throw new NoConversionException(strings[0]);
		} catch (final NumberFormatException nfe) {
			throw new NoConversionException(strings[24]);
		}
	}

	@Override
	public BigInteger toBigInt(final DebugContext context) throws NoConversionException {
		try {
			// The full rendering from toString with maxLength 0 must be a base-10 integer. Text
			// such as "1.5" fails parsing and is reported as NoConversionException.
			return new BigInteger(toString(context));
		} catch (final ViewerException e) {
			throw new NoConversionException(strings[13]);
		} catch (final NumberFormatException nfe) {
			throw new NoConversionException(strings[34]);
		}
	}

	@Override
	public short toShort(final DebugContext dbgContext) throws NoConversionException {

		final BigInteger bigInt = toBigInt(dbgContext);
		try {
			return bigInt.shortValueExact();
		} catch (final java.lang.ArithmeticException e) {
			throw new NoConversionException(strings[19] + bigInt + strings[27]);
		}
	}

	@Override
	public String toString(final DebugContext context) throws ViewerException {
		// Passes 0 as the length limit to the context. The numeric conversions depend on this
		// overload.
		return ((DebugContextImpl) context).valueToString(handle, 0);
	}

	@Override
	public String toString(final DebugContext context, final int maxLength) throws ViewerException {
		return ((DebugContextImpl) context).valueToString(handle, maxLength);
	}

	@Override
	public Color getColor(final DebugContext dbgContext) {
		return null;
	}

	private static char[] toChars(final String s) {
		// A segment shorter than two characters also has bit 0x20 of its single character toggled
		// before decrypt runs.
		final char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x20;
		}
		return chars;
	}

	// XORs each char with the key combined with a 7-entry position mask
	private static String decrypt(final int key, final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 41;
				break;
			case 4:
				mask = 121;
				break;
			case 5:
				mask = 107;
				break;
			default:
				mask = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interns the decoded text, so equal table entries share one String instance.
		return new String(chars).intern();
	}

	static {
		// Holds 43 entries. Each loop below appends its decoded segments in order, so the first
		// loop's entries come before the second loop's.
		final String[] decryptArray = new String[43];
		int i = 0;

		java.lang.String s = "";
		int len = s.length();
		char c = '!';
		// Each segment is read starting at the offset after its length character. The next
		// segment's length is the character that immediately follows it, and the first length
		// comes from the initial value of c. Reading stops once the offset reaches the end of the
		// source text.
		int o = -1;
		while (true) {
			o++;
			decryptArray[i++] = decrypt(24, toChars(s.substring(o, o + c)));
			o += c;
			if (o >= len) {
				break;
			}
			c = s.charAt(o);
		}
		s = "";
		len = s.length();
		c = '\u0013';
		o = -1;
		while (true) {
			o++;
			// The second group is decoded with a different key from the first.
			decryptArray[i++] = decrypt(69, toChars(s.substring(o, o + c)));
			o += c;
			if (o >= len) {
				break;
			}
			c = s.charAt(o);
		}
		// Published only after both loops finish, so every index used by the methods refers to
		// this complete table.
		strings = decryptArray;
	}

	private static final String[] strings;
}
