/*
 * Wraps a float for the evaluator. It converts to the other primitive wrappers with Java casts and
 * mirrors itself into the target VM. applySign mutates the stored value, and toFloat hands back
 * this instance, so every holder sees the change.
 */
package unnamed;

import com.sun.jdi.Value;

class FloatValue2 extends AbstractPrimitiveValue {
	float value;
	final VmContext vmContext;

	FloatValue2(VmContext vmContext, float value) {
		super(vmContext, vmContext.findType(typeName));

		this.vmContext = vmContext;
		this.value = value;
	}

	@Override
	public ByteValue toByte() {
		// A float-to-byte cast passes through int: 300.5f becomes 300, whose low byte is 44.
		return new ByteValue(vmContext, (byte) value);
	}

	@Override
	public CharValue toChar() {
		return new CharValue(vmContext, (char) value);
	}

	@Override
	public DoubleValue2 toDouble() {
		// Widening to double is exact, but 0.1f shows as 0.10000000149011612 once widened.
		return new DoubleValue2(vmContext, value);
	}

	@Override
	public FloatValue2 toFloat() {
		return this;
	}

	@Override
	public IntValue2 toInt() {
		return new IntValue2(vmContext, (int) value);
	}

	@Override
	public LongValue2 toLong() {
		return new LongValue2(vmContext, (long) value);
	}

	@Override
	public ShortValue toShort() {
		return new ShortValue(vmContext, (short) value);
	}

	@Override
	public String getTypeSignature() {
		return "";
	}

	@Override
	public Value toMirror() {
		// Creates a float mirror in the target VM through the context's VirtualMachine.
		return vmContext.vm.mirrorOf(value);
	}

	@Override
	public void applySign(char sign) {
		// 45 is the char code of '-', the only sign that changes a float.
		if (sign == 45) {
			value = -value;
		}

	}

	@Override
	public String toLiteral() {
		// Uses the Float.toString form, for example 1.0E10 for ten billion.
		return Float.valueOf(value).toString();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	private static final String typeName = decodeText(30, decodeChars(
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
					key = 58;
					break;

				case 1:
					key = 121;
					break;

				case 2:
					key = 94;
					break;

				case 3:
					key = 65;
					break;

				case 4:
					key = 90;
					break;

				case 5:
					key = 54;
					break;

				case 6:
				default:
					key = 69;
			}

			result[index] = (char) (key ^ seed ^ text.charAt(index));
			index++;
			length = result.length;
		}
	}

	private static char[] decodeChars(String value) {
		char[] array = value.toCharArray();
		if (array.length < 2) {
			array[0] = (char) (array[0] ^ 0x45);
		}

		return array;
	}
}
