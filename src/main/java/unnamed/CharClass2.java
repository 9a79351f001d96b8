package unnamed;

/**
 * Character classes of the ASCII digits that tokenizers read numbers with.
 */
public final class CharClass2 {
    public static final int DIGIT = 1;
    public static final int HEX_DIGIT = 2;
    public static final int OCTAL_DIGIT = 32;

    private static final int[] classes = new int[128];

    static {
        for (char c = '0'; c <= '9'; c++) {
            classes[c] = DIGIT | HEX_DIGIT | (c < '8' ? OCTAL_DIGIT : 0);
        }
        for (char c = 'a'; c <= 'f'; c++) {
            classes[c] = HEX_DIGIT;
            classes[Character.toUpperCase(c)] = HEX_DIGIT;
        }
    }

    private CharClass2() {
    }

    /**
     * Returns whether the character (or -1 at the end) is in one of the classes of the mask.
     */
    public static boolean hasClass(int c, int mask) {
        return c >= 0 && c < classes.length && (classes[c] & mask) != 0;
    }

    public static boolean isDigit(int c) {
        return hasClass(c, DIGIT);
    }

    public static boolean isHexDigit(int c) {
        return hasClass(c, HEX_DIGIT);
    }
}
