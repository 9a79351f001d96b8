/*
 * Checks a boolean condition through the interpreter. When the condition holds it returns null so
 * evaluation goes on; when it fails it throws an EvalException, adding the fallback expression's
 * source text to the message if there is a fallback. The static initializer builds the two
 * messages when the class loads.
 */
package unnamed;

public final class ConditionalEvaluator extends Evaluator {

    private final Expression condition;
    private final Expression fallback;

    ConditionalEvaluator(Interpreter outer, Expression condition, Expression fallback) {
        this.outer = outer;
        this.condition = condition;
        this.fallback = fallback;
    }

    @Override
    public EvalResult evaluate() throws EvalException {
        // The cast assumes the condition yields a BooleanValue; any other result raises
        // ClassCastException rather than EvalException.
        final BooleanValue value = (BooleanValue) this.outer.evaluateTree(condition.getTree());
        if (value.value) {
            return null;
        }

        // The fallback is never evaluated, only shown: messages[1] is used without one, and
        // messages[0] is prefixed to its text otherwise.
        if (fallback == null) {
            throw new EvalException(this.outer, messages[1]);
        }

        throw new EvalException(this.outer, messages[0] + fallback.getTree().getText());
    }

    // Decodes the class's string constants
    static {
        // The packed string holds chunks separated by a length char. The first chunk's length is
        // fixed, and the char after each chunk gives the next chunk's length. offset++ steps over
        // that char before the next substring is taken. Each chunk is decoded with seed 114 until
        // the offset reaches the packed length.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0011';
        int offset = -1;
        while (true) {
            offset++;
            String value = decode(114, toChars(packed.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    private final static String[] messages;

    final Interpreter outer;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed XOR a mask chosen by its index modulo 7, and the result is
        // interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 96;
                    break;
                case 5:
                    mask = 75;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
