package unnamed;

public final class StepAction extends BinaryExpression {
    final Interpreter outer;
    private static final String[] strings;

    StepAction(Interpreter outer, Expression leftOperand, Expression rightOperand, String operator, TokenSpan span) {
        super(leftOperand, rightOperand, operator, span, false);
        this.outer = outer;

        this.setType(outer.findType(strings[1]));
    }

    // Decodes the class's string constants
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        while (true) {
            offset++;
            String value = decode(126, toChars(packed.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }

    @Override
    public TypedValue resolve() throws EvalException {
        BooleanValue lhs = (BooleanValue) this.outer.evaluateTree(this.left.getTree());
        if (operator.equals(strings[0])) {
            if (lhs.value) {
                BooleanValue rhs = (BooleanValue) this.outer.evaluateTree(this.right.getTree());
                return new BooleanValue(outer, rhs.value);
            }

            return new BooleanValue(outer, false);
        }

        if (operator.equals(strings[2])) {
            if (!lhs.value) {
                BooleanValue rhs = (BooleanValue) this.outer.evaluateTree(this.right.getTree());
                return new BooleanValue(outer, rhs.value);
            }

            return new BooleanValue(outer, true);
        }

        BooleanValue rhs = (BooleanValue) this.outer.evaluateTree(this.right.getTree());
        return new BooleanValue(outer, rhs.value);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
