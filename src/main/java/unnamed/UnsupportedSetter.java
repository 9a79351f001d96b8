package unnamed;

import com.sun.jdi.Value;

class UnsupportedSetter extends ValueSetter {

    UnsupportedSetter(String message) {
        this.message = message;
    }

    @Override
    public void setValue(Value value) throws EvalException, ExpressionException {
        throw new ExpressionException(messages[0] + this.message + messages[1]);
    }

    private final String message;

    // Decodes the class's string constants
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        while (true) {
            offset++;
            String value = decode(124, toChars(packed.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    private final static String[] messages;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
