package unnamed;

/**
 * Helpers for texts held in char arrays: line ends, and the excerpt that shows where a text goes wrong.
 */
public final class StringOrder {
    /** How many chars an excerpt keeps. */
    private static final int EXCERPT = 40;

    private StringOrder() {
    }

    /**
     * Turns each CR LF and each lone CR among the first {@code length} chars into LF, in place, and
     * returns how many chars the text has then.
     */
    public static int normalizeNewlines(char[] chars, int length) {
        int to = 0;
        for (int from = 0; from < length; from++) {
            char c = chars[from];
            if (c == '\r') {
                if (from + 1 < length && chars[from + 1] == '\n') {
                    continue;
                }
                c = '\n';
            }
            chars[to++] = c;
        }
        return to;
    }

    /**
     * Returns the text that comes before the position (within the first {@code length} chars), cut to
     * its last chars, with "..." in front when it was cut.
     */
    public static String truncatedPrefix(char[] text, int length, int position) {
        int end = Math.min(position, length);
        int start = Math.max(0, end - EXCERPT);
        return (start > 0 ? "..." : "") + new String(text, start, end - start);
    }
}
