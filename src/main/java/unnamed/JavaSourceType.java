package unnamed;

/**
 * Reads the package that a Java source declares.
 */
public final class JavaSourceType {
    private JavaSourceType() {
    }

    /**
     * The name of the package that the source (its first {@code length} chars) declares, read from its
     * {@code package} declaration, past comments and annotations; null when it declares none.
     */
    public static String parseQualifiedName(char[] source, int length) {
        int i = skip(source, length, 0);
        while (i < length && source[i] == '@') {
            i = skip(source, length, word(source, length, i + 1));
            if (i < length && source[i] == '(') {
                int depth = 0;
                do {
                    depth += source[i] == '(' ? 1 : source[i] == ')' ? -1 : 0;
                    i++;
                } while (i < length && depth > 0);
            }
            i = skip(source, length, i);
        }
        int end = word(source, length, i);
        if (!new String(source, i, end - i).equals("package")) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        i = skip(source, length, end);
        while (i < length && source[i] != ';') {
            if (Character.isJavaIdentifierPart(source[i]) || source[i] == '.') {
                name.append(source[i++]);
            } else {
                int next = skip(source, length, i);
                i = next > i ? next : i + 1;
            }
        }
        return i < length ? name.toString() : null;
    }

    /** The index of the first char at or after {@code i} that is no white space and not in a comment. */
    private static int skip(char[] s, int length, int i) {
        while (i < length) {
            if (Character.isWhitespace(s[i])) {
                i++;
            } else if (s[i] == '/' && i + 1 < length && s[i + 1] == '/') {
                while (i < length && s[i] != '\n') {
                    i++;
                }
            } else if (s[i] == '/' && i + 1 < length && s[i + 1] == '*') {
                i += 2;
                while (i + 1 < length && !(s[i] == '*' && s[i + 1] == '/')) {
                    i++;
                }
                i += 2;
            } else {
                break;
            }
        }
        return Math.min(i, length);
    }

    /** The index after the (dotted) name that starts at {@code i}. */
    private static int word(char[] s, int length, int i) {
        while (i < length && (Character.isJavaIdentifierPart(s[i]) || s[i] == '.')) {
            i++;
        }
        return i;
    }
}
