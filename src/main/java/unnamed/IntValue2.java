/*
 * Wraps an int for the evaluator. It converts to the other primitive wrappers with Java casts and
 * mirrors itself into the target VM. applySign handles both negation and bitwise complement in
 * place, and toInt returns this instance rather than a copy.
 */
package unnamed;

import com.sun.jdi.Value;

class IntValue2 extends AbstractPrimitiveValue {
	int value;
	final VmContext vmContext;

	IntValue2(VmContext vmContext, int value) {
		super(vmContext, vmContext.findType(typeName));

		this.vmContext = vmContext;
		this.value = value;
	}

	@Override
	public ByteValue toByte() {
		return new ByteValue(vmContext, (byte) value);
	}

	@Override
	public CharValue toChar() {
		// Keeps the low 16 bits as an unsigned char: -1 becomes 0xFFFF.
		return new CharValue(vmContext, (char) value);
	}

	@Override
	public DoubleValue2 toDouble() {
		return new DoubleValue2(vmContext, value);
	}

	@Override
	public FloatValue2 toFloat() {
		// Widening to float can lose precision: 16777217 becomes 16777216.0.
		return new FloatValue2(vmContext, value);
	}

	@Override
	public IntValue2 toInt() {
		return this;
	}

	@Override
	public LongValue2 toLong() {
		return new LongValue2(vmContext, (long) value);
	}

	@Override
	public ShortValue toShort() {
		// Keeps the low 16 bits: 70000 becomes 4464.
		return new ShortValue(vmContext, (short) value);
	}

	@Override
	public String getTypeSignature() {
		return "";
	}

	@Override
	public Value toMirror() {
		return vmContext.vm.mirrorOf(value);
	}

	@Override
	public void applySign(char sign) {
		if (sign == 45) {
			// 45 is '-'. Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE.
			value = -value;
		} else if (sign == 126) {
			value ^= -1;
		}

	}

	@Override
	public String toLiteral() {
		return Integer.toString(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private static final String typeName = decodeText(58, decodeChars(
			""));

	/**
	 * Each char is XORed in place with the seed and with a key picked by its index modulo 7, and
	 * the result is interned.
	 */
	private static String decodeText(int id, char[] value) {
		int length = value.length;
		char[] result = value;
		int seed = id;

		int index = 0;
		while (true) {
			if (length <= index) {
				return new String(result).intern();
			}
			String text = new String(result); // old value
			int key;
			switch (index % 7) {
				case 0:
					key = 33;
					break;

				case 1:
					key = 116;
					break;

				case 2:
					key = 20;
					break;

				case 3:
					key = 40;
					break;

				case 4:
					key = 8;
					break;

				case 5:
					key = 62;
					break;

				case 6:
				default:
					key = 4;
			}

			result[index] = (char) (key ^ seed ^ text.charAt(index));
			index++;
			length = result.length;
		}
	}

	private static char[] decodeChars(String value) {
		char[] array = value.toCharArray();
		if (array.length < 2) {
			array[0] = (char) (array[0] ^ 0x4);
		}

		return array;
	}
}
