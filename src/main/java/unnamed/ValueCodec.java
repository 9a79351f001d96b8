package unnamed;

/**
 * Escapes the texts of a list-valued setting's entries so that each entry is one line of the setting's value:
 * a backslash, a line break, a tab and a zero character are written as {@code \\}, {@code \n}, {@code \t} and
 * {@code \0}.
 */
final class ValueCodec {
    private static final ValueCodec INSTANCE = new ValueCodec();

    private ValueCodec() {
    }

    static ValueCodec getInstance() {
        return INSTANCE;
    }

    String encode(String text) {
        StringBuilder encoded = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\' -> encoded.append("\\\\");
                case '\n' -> encoded.append("\\n");
                case '\t' -> encoded.append("\\t");
                case '\0' -> encoded.append("\\0");
                default -> encoded.append(c);
            }
        }
        return encoded.toString();
    }

    /** The text that the escaped one stands for, or null when it holds an escape that is not one of these. */
    String decode(String text) {
        StringBuilder decoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                decoded.append(c);
                continue;
            }
            if (++i == text.length()) {
                return null;
            }
            switch (text.charAt(i)) {
                case '\\' -> decoded.append('\\');
                case 'n' -> decoded.append('\n');
                case 't' -> decoded.append('\t');
                case '0' -> decoded.append('\0');
                default -> {
                    return null;
                }
            }
        }
        return decoded.toString();
    }
}
