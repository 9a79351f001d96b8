package unnamed;

/**
 * Characters of the operator glyphs that {@link CodeFormatter} writes.
 */
final class CharUtils {
    private static final String GLYPHS = "\u2264\u2265\u2260\u2192\u2190\u2261\u2227\u2228";
    private static final String[] TEXTS = {"<=", ">=", "!=", "->", "<-", "==", "&&", "||"};

    private CharUtils() {
    }

    /**
     * Writes the two characters that the glyph in {@code single[0]} stands for into {@code pair}; a character that
     * is no glyph stands for itself, followed by a space.
     */
    static void expand(char[] single, char[] pair) {
        int glyph = GLYPHS.indexOf(single[0]);
        pair[0] = glyph < 0 ? single[0] : TEXTS[glyph].charAt(0);
        pair[1] = glyph < 0 ? ' ' : TEXTS[glyph].charAt(1);
    }

    /**
     * Returns whether a text that starts with the character needs a space before it: a word does.
     */
    static boolean needsSpace(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
