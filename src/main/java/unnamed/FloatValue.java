/*
 * Wraps a mutable float as a numeric expression value. Conversions to the other primitive wrappers
 * use Java casts, and unary minus rewrites the stored value. toMirror builds a JDI float mirror
 * from whatever value is current.
 */
package unnamed;

import com.sun.jdi.Value;

public class FloatValue extends NumericValue {
    float value;
    final ExpressionContext context;
    public FloatValue(ExpressionContext context, float value) {
        // The type is looked up by the static typeName before the fields are set.
        super(context, context.findType(typeName));
        this.value = value;
        this.context = context;
    }

    @Override
    public ByteValue toByte() {
        // The float narrows to int before the byte cast: 300.5f becomes 300, then 44.
        return new ByteValue(this.context, (byte) this.value);
    }

    @Override
    public CharValue2 toChar() {
        return new CharValue2(this.context, (char) this.value);
    }

    @Override
    public DoubleValue toDouble() {
        // Widening is exact but shows the float's binary value: 0.1f becomes 0.10000000149011612.
        return new DoubleValue(this.context, (double) this.value);
    }

    @Override
    public FloatValue toFloat() {
        return this;
    }

    @Override
    public IntValue toInt() {
        // Truncates toward zero, so 3.9f gives 3. NaN gives 0, and out-of-range values clamp to
        // the int limits.
        return new IntValue(this.context, (int) this.value);
    }

    @Override
    public LongValue toLong() {
        return new LongValue(this.context, (long) this.value);
    }

    @Override
    public ShortValue toShort() {
        // Goes through int first: 70000.5f becomes 70000, then short 4464.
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
        // Only '-' is handled; other operator characters are ignored. Negating 0.0f gives -0.0f.
        if (op == '-') {
            float negated = -1.0f * this.value;
            this.value = negated;
        }
    }

    @Override
    public String toText() {
        // Float.toString gives the shortest text that round-trips, such as "1.5" or "1.0E10".
        Float boxed = Float.valueOf(this.value);
        return boxed.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    private static char[] toMaskedChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length < 2) {
            char ch1 = (char) (cs[0] ^ 75);
            cs[0] = ch1;
        }
        return cs;
    }

    private static final String typeName = buildString(122, toMaskedChars(""));

    // XOR-decodes the characters with a key that cycles every seven positions.
    private static String buildString(int k, char[] cs) {
        int i = 0;
        int length = cs.length;
        while (length > i) {
            int k2;
            // Position i takes the constant for i % 7, mixed with k.
            switch (i % 7) {
                case 0:
                    k2 = 121;
                    break;
                case 1:
                    k2 = 81;
                    break;
                case 2:
                    k2 = 2;
                    break;
                case 3:
                    k2 = 56;
                    break;
                case 4:
                    k2 = 90;
                    break;
                case 5:
                    k2 = 56;
                    break;
                case 6:
                default:
                    k2 = 75;
                    break;
            }
            cs[i] ^= (k ^ k2);
            i++;
        }
        return new String(cs).intern();
    }
}
