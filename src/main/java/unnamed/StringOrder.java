package unnamed;

/**
 * Helpers for texts: the orders that names are sorted in, suffix tests of file names, and, for texts held
 * in char arrays, line ends and the excerpt that shows where a text goes wrong.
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

    /** Compares two texts case ignored, then, where they differ only in case, with it. */
    public static int compare(String a, String b) {
        int order = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return order != 0 ? order : a.compareTo(b);
    }

    /**
     * Compares two names as a user sorts them: case ignored, runs of digits by their value ("file2" before
     * "file10"); names equal so are ordered by {@link #compare}.
     */
    public static int compareNames(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = i;
                int endB = j;
                while (endA < a.length() && Character.isDigit(a.charAt(endA))) {
                    endA++;
                }
                while (endB < b.length() && Character.isDigit(b.charAt(endB))) {
                    endB++;
                }
                String digitsA = a.substring(i, endA).replaceFirst("^0+(?=.)", "");
                String digitsB = b.substring(j, endB).replaceFirst("^0+(?=.)", "");
                int order = digitsA.length() != digitsB.length() ? digitsA.length() - digitsB.length()
                        : digitsA.compareTo(digitsB);
                if (order != 0) {
                    return order;
                }
                i = endA;
                j = endB;
                continue;
            }
            int order = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
            if (order != 0) {
                return order;
            }
            i++;
            j++;
        }
        int order = (a.length() - i) - (b.length() - j);
        return order != 0 ? order : compare(a, b);
    }

    /** Whether the name ends with the suffix, case kept. */
    public static boolean hasSuffix(String name, String suffix) {
        return name.endsWith(suffix);
    }

    /** Whether the name ends with the suffix, case ignored. */
    public static boolean matchesSuffix(String name, String suffix) {
        return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** The same as {@link #matchesSuffix}. */
    public static boolean matches(String name, String suffix) {
        return matchesSuffix(name, suffix);
    }
}
