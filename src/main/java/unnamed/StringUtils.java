package unnamed;

/**
 * Helpers for texts: escaping for display and for Java literals, wildcard and extension matches, counts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Returns the Java escape of the char: {@code \\uXXXX}. */
    public static String escapeChar(char c) {
        return String.format("\\u%04X", (int) c);
    }

    /** Returns how often the char occurs in the text. */
    public static int countOccurrences(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /** Splits the text at each line end (CR LF, CR or LF). */
    public static String[] splitLines(String text) {
        return text.split("\r\n|\r|\n", -1);
    }

    /** Returns how many line ends (CR LF counted once, lone CR, LF) the first {@code length} chars hold. */
    public static int countLineBreaks(char[] chars, int length) {
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (chars[i] == '\n' || chars[i] == '\r') {
                if (chars[i] == '\r' && i + 1 < length && chars[i + 1] == '\n') {
                    i++;
                }
                count++;
            }
        }
        return count;
    }

    /** Compares two names as {@link StringOrder#compare} does. */
    public static int compare(String a, String b) {
        return StringOrder.compare(a, b);
    }

    /** Compares two names as {@link StringOrder#compareNames} does. */
    public static int compareNames(String a, String b) {
        return StringOrder.compareNames(a, b);
    }

    /** Returns the text in double quotes, with its special chars escaped as in a Java string literal. */
    public static String quote(CharSequence text) {
        return "\"" + escapeText(text.toString(), false) + "\"";
    }

    /** Whether the file name ends with the extension, case ignored. */
    public static boolean matchesExtension(String name, String extension) {
        return name.regionMatches(true, name.length() - extension.length(), extension, 0, extension.length());
    }

    /** Whether the name matches the pattern, in which {@code *} stands for any run of chars and {@code ?} for one char. */
    public static boolean wildcardMatch(String name, String pattern) {
        int n = 0;
        int p = 0;
        int starAt = -1;
        int starName = 0;
        while (n < name.length()) {
            if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == name.charAt(n))) {
                n++;
                p++;
            } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                starAt = p++;
                starName = n;
            } else if (starAt >= 0) {
                p = starAt + 1;
                n = ++starName;
            } else {
                return false;
            }
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    /** Returns the index of the first {@code c} at or after {@code from}, or -1. */
    public static int indexOf(char[] chars, int from, char c) {
        for (int i = from; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the text contains the part. */
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    /** Escapes the text as the inside of a Java string literal. */
    public static String escapeSequence(CharSequence text) {
        return escapeText(text.toString(), false);
    }

    /**
     * Escapes the text as the inside of a Java literal: of a char literal when {@code singleQuoted}, where
     * {@code '} is escaped, else of a string literal, where {@code "} is.
     */
    public static String escapeText(String text, boolean singleQuoted) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                case '\b' -> out.append("\\b");
                case '\f' -> out.append("\\f");
                case '\\' -> out.append("\\\\");
                case '\'' -> out.append(singleQuoted ? "\\'" : "'");
                case '"' -> out.append(singleQuoted ? "\"" : "\\\"");
                default -> out.append(c < ' ' || c > '~' ? escapeChar(c) : String.valueOf(c));
            }
        }
        return out.toString();
    }

    /** Returns the text fit to show on one line: control chars escaped, other chars kept. */
    public static String toDisplayText(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(Character.isISOControl(c) ? escapeText(String.valueOf(c), false) : String.valueOf(c));
        }
        return out.toString();
    }

    /** The same as {@link #escapeSequence}. */
    public static String escape(CharSequence text) {
        return escapeSequence(text);
    }
}
