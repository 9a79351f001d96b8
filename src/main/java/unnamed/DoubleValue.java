/*
 * Wraps a mutable double as a numeric expression value. It converts to the other primitive
 * wrappers with Java's narrowing rules and supports unary minus in place. toMirror builds a JDI
 * double mirror from the current value, so a negation is seen by later mirror calls and by
 * equality checks.
 */
package unnamed;

import com.sun.jdi.Value;

public class DoubleValue extends NumericValue {
    double value;
    final ExpressionContext context;
    public DoubleValue(ExpressionContext context, double value) {
        // The type comes from the static typeName through the context's lookup.
        super(context, context.findType(typeName));
        this.value = value;
        this.context = context;
    }

    @Override
    public ByteValue toByte() {
        // Java narrows a double to byte by way of int: 300.7 becomes int 300, then byte 44.
        return new ByteValue(this.context, (byte) this.value);
    }

    @Override
    public CharValue2 toChar() {
        // Also goes by way of int, so -1.0 becomes char 65535.
        return new CharValue2(this.context, (char) this.value);
    }

    @Override
    public DoubleValue toDouble() {
        return this;
    }

    @Override
    public FloatValue toFloat() {
        // Can lose precision, and a magnitude beyond float range becomes infinity.
        return new FloatValue(this.context, (float) this.value);
    }

    @Override
    public IntValue toInt() {
        // Truncates toward zero: 3.9 gives 3 and -3.9 gives -3. NaN gives 0, and values past the
        // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return new IntValue(this.context, (int) this.value);
    }

    @Override
    public LongValue toLong() {
        return new LongValue(this.context, (long) this.value);
    }

    @Override
    public ShortValue toShort() {
        return new ShortValue(this.context, (short) this.value);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public Value toMirror() {
        return this.context.vm.mirrorOf(this.value);
    }

    @Override
    public void applyUnary(char op) {
        // Only '-' changes the value; any other operator character leaves it untouched.
        // Multiplying 0.0 by -1.0 yields -0.0.
        if (op == '-') {
            double negated = -1.0 * this.value;
            this.value = negated;
        }
    }

    @Override
    public String toText() {
        // Double.toString gives 1.0 as "1.0" and 1e7 as "1.0E7".
        Double boxed = Double.valueOf(this.value);
        return boxed.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    private static char[] toMaskedChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length < 2) {
            char ch1 = (char) (cs[0] ^ 3);
            cs[0] = ch1;
        }
        return cs;
    }

    private static final String typeName = buildString(30, toMaskedChars(""));

    // XOR-decodes the characters with a key that cycles every seven positions.
    private static String buildString(int k, char[] cs) {
        int i = 0;
        int length = cs.length;
        while (length > i) {
            int k2;
            // The constant is chosen by the index modulo seven, so index 7 reuses the case-0
            // value.
            switch (i % 7) {
                case 0:
                    k2 = 27;
                    break;
                case 1:
                    k2 = 77;
                    break;
                case 2:
                    k2 = 51;
                    break;
                case 3:
                    k2 = 3;
                    break;
                case 4:
                    k2 = 6;
                    break;
                case 5:
                    k2 = 76;
                    break;
                case 6:
                default:
                    k2 = 3;
                    break;
            }
            cs[i] ^= (k ^ k2);
            i++;
        }
        return new String(cs).intern();
    }
}
