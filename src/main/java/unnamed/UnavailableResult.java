/*
 * Expression node that is always ready yet never yields a value: every resolve throws an
 * EvalException carrying the class's fixed message.
 */
package unnamed;

public class UnavailableResult extends Expression {
    final Interpreter outer;
    private static final String message = decode(61, toChars(""));

    protected UnavailableResult(Interpreter outer, TokenSpan span) {
        super(span);
        this.outer = outer;
    }

    @Override
    public boolean isReady() {
        // Readiness is true unconditionally, so a readiness check never holds this node back; the
        // failure appears only once resolve is called.
        return true;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        // No value or type is ever computed here, so any caller that resolves this node must
        // handle the EvalException.
        throw new EvalException(this.outer, message);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x23;
        }
        return chars;
    }

    // Decodes the class's string constant
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed XOR one of seven masks picked by its index modulo 7.
        // Because XOR undoes itself, the same seed applied twice gives back the input.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
