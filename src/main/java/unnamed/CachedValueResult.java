/*
 * Expression node that evaluates another expression's tree through the interpreter and returns
 * that boolean with its value flipped. Its type is looked up once, at construction, and readiness
 * comes from the wrapped expression.
 */
package unnamed;

public final class CachedValueResult extends Expression {

    private final Expression source;

    private static final String message = decode(42, toChars(""));

    CachedValueResult(Interpreter outer, Expression source, TokenSpan location) {
        super(location);
        this.outer = outer;
        this.source = source;

        // The type lookup runs in the constructor, so the interpreter must already be able to find
        // this type when the node is built.
        this.setType(outer.findType(message));
        setFlag(true);
    }

    @Override
    public TypedValue resolve() throws EvalException {
        // The result is cast to BooleanValue, flipped and returned as the same object, so a source
        // that does not yield a boolean fails with ClassCastException.
        TypedValue value = outer.evaluateTree(this.source.getTree());
        ((BooleanValue) value).flip();

        return value;
    }

    @Override
    public boolean isReady() {
        return this.source.checkReady();
    }

    final Interpreter outer;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    // Decodes the class's string constant
    private static String decode(int seed, char[] chars) {
        // Each char is XORed with seed XOR one of seven masks, chosen by the char's index modulo
        // 7. The result is interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
