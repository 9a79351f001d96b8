/*
 * Wraps a mutable int as a numeric expression value. Conversions to the other primitive wrappers
 * use Java casts. applyUnary handles negation and bitwise complement in place. toMirror builds a
 * JDI int mirror from the current value.
 */
package unnamed;

import com.sun.jdi.Value;

public class IntValue extends NumericValue {
    int value;
    final ExpressionContext context;
    public IntValue(ExpressionContext context, int value) {
        // The type lookup uses the static typeName and runs before the fields are assigned.
        super(context, context.findType(typeName));
        this.value = value;
        this.context = context;
    }

    @Override
    public ByteValue toByte() {
        // Keeps the low 8 bits: 300 becomes 44 and 200 becomes -56.
        return new ByteValue(this.context, (byte) this.value);
    }

    @Override
    public CharValue2 toChar() {
        // Keeps the low 16 bits as unsigned, so -1 becomes char 65535.
        return new CharValue2(this.context, (char) this.value);
    }

    @Override
    public DoubleValue toDouble() {
        return new DoubleValue(this.context, (double) this.value);
    }

    @Override
    public FloatValue toFloat() {
        // Floats hold 24 significant bits, so 16777217 rounds to 16777216.0.
        return new FloatValue(this.context, (float) this.value);
    }

    @Override
    public IntValue toInt() {
        return this;
    }

    @Override
    public LongValue toLong() {
        return new LongValue(this.context, (long) this.value);
    }

    @Override
    public ShortValue toShort() {
        // 70000 wraps to 4464 (70000 - 65536).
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
        // Multiplying Integer.MIN_VALUE by -1 overflows back to MIN_VALUE, so negating it changes
        // nothing.
        if (op == '-') {
            int i1 = -1 * this.value;
            this.value = i1;
        } else if (op == '~') {
            int i2 = this.value;
            // XOR with 0 leaves the value as it is, and XOR with -1 flips every bit, so the result
            // equals ~value: 5 becomes -6.
            int i3 = (0 ^ i2) ^ -1;
            this.value = i3;
        }
    }

    @Override
    public String toText() {
        // Plain decimal text, the same as toString: -42 gives "-42".
        String text = Integer.toString(this.value);
        return text;
    }

    @Override
    public String toString() {
        int i = this.value;
        String valueOf = String.valueOf(i);
        return valueOf;
    }

    private static char[] toMaskedChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length < 2) {
            char ch1 = (char) (cs[0] ^ 51);
            cs[0] = ch1;
        }
        return cs;
    }

    private static final String typeName = buildString(77, toMaskedChars(""));

    // XOR-decodes the characters with a key that cycles every seven positions.
    private static String buildString(int k, char[] cs) {
        int i = 0;
        int length = cs.length;
        while (length > i) {
            int k2;
            // Index modulo seven picks one of seven constants, which is then combined with k.
            switch (i % 7) {
                case 0:
                    k2 = 61;
                    break;
                case 1:
                    k2 = 82;
                    break;
                case 2:
                    k2 = 122;
                    break;
                case 3:
                    k2 = 94;
                    break;
                case 4:
                    k2 = 14;
                    break;
                case 5:
                    k2 = 77;
                    break;
                case 6:
                default:
                    k2 = 51;
                    break;
            }
            cs[i] ^= (k ^ k2);
            i++;
        }
        return new String(cs).intern();
    }
}
