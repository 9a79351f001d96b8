/*
 * Holds a char for the evaluator and turns it into the other primitive wrappers with Java's casts:
 * widening for int, long, float and double, narrowing for byte and short. It mirrors the char into
 * the target VM through the context's vm.
 */
package unnamed;

import com.sun.jdi.Value;

/** The char value of the VmContext evaluator. */
class CharValue extends AbstractPrimitiveValue {
    /**
     * Not final, because applySign changes it in place; toChar returns this object itself.
     */
    char value;

    CharValue(VmContext vmContext, char value) {
        super(vmContext, vmContext.findType("char"));
        this.value = value;
    }

    @Override
    public ByteValue toByte() {
        // Keeps only the low 8 bits, so 321 (0x141) becomes 65.
        return new ByteValue(vmContext, (byte) value);
    }

    @Override
    public CharValue toChar() {
        return this;
    }

    @Override
    public DoubleValue2 toDouble() {
        return new DoubleValue2(vmContext, value);
    }

    @Override
    public FloatValue2 toFloat() {
        return new FloatValue2(vmContext, value);
    }

    @Override
    public IntValue2 toInt() {
        return new IntValue2(vmContext, value);
    }

    @Override
    public LongValue2 toLong() {
        return new LongValue2(vmContext, value);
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
        return vmContext.vm.mirrorOf(value);
    }

    @Override
    public void applySign(char sign) {
        // Any sign other than '-' or '~' leaves the value as it is.
        if (sign == '-') {
            // Wraps modulo 65536, so negating 1 gives 65535.
            value = (char) -value;
        } else if (sign == '~') {
            value = (char) ~value;
        }
    }

    @Override
    public String toLiteral() {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
