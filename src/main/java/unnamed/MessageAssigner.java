package unnamed;

import com.sun.jdi.Value;

class MessageAssigner extends ValueAssigner {
    final EvalContext context;

    private final String message;
    private final static String[] messages;

    // Decodes the packed message table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000f';
        int pos = -1;
        while (true) {
            pos++;
            String text = decodeText(46, xorChars(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = text;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    MessageAssigner(EvalContext context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void assign(Value value) throws EvalException {
        EvalContext context = this.context;
        String message = this.message;
        String[] texts = messages;
        throw new EvalException(context, texts[0] + message + texts[1]);
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 116);
        }

        return chars;
    }

    private static String decodeText(int key, char[] obfuscated) {
        int len = obfuscated.length;
        char[] result = obfuscated;

        for(int i = 0; len > i; ++i) {
            char currentChar = result[i];
            int val;

            switch(i % 7) {
                case 0:
                    val = 85;
                    break;
                case 1:
                    val = 112;
                    break;
                case 2:
                    val = 117;
                    break;
                case 3:
                    val = 37;
                    break;
                case 4:
                    val = 113;
                    break;
                case 5:
                    val = 69;
                    break;
                default:
                    val = 116;
            }

            result[i] = (char)(currentChar ^ (val ^ key));
        }

        return (new String(result)).intern();
    }
}
