package unnamed;

import java.util.EnumSet;

/**
 * Places offsets of a source in its lines, for the error texts of tokenizers and parsers.
 */
public final class LineIndex {
    private LineIndex() {
    }

    /**
     * Returns the line, counted from 1, that the offset lies in.
     */
    public static int lineAt(int offset, char[] source, int length) {
        int line = 1;
        for (int i = 0; i < offset && i < length; i++) {
            if (source[i] == '\n') {
                line++;
            }
        }
        return line;
    }

    /**
     * Returns the error text: the name and line, the message, the source line and a mark under the error.
     */
    public static String format(String name, String message, char[] source, int length, int start, int count,
            EnumSet<ErrorFlag> flags) {
        int at = Math.max(0, Math.min(start, length));
        if (flags.contains(ErrorFlag.AT_OR_BEFORE)) {
            int before = at;
            while (before > 0 && Character.isWhitespace(source[before - 1])) {
                before--;
            }
            if (before < at && (at >= length || Character.isWhitespace(source[at]))) {
                at = before;
                count = 1;
            }
        }
        int lineStart = at;
        while (lineStart > 0 && source[lineStart - 1] != '\n') {
            lineStart--;
        }
        int lineEnd = at;
        while (lineEnd < length && source[lineEnd] != '\n' && source[lineEnd] != '\r') {
            lineEnd++;
        }
        StringBuilder text = new StringBuilder();
        if (!flags.contains(ErrorFlag.SINGLE_LINE)) {
            text.append(name == null ? "" : name).append(':').append(lineAt(at, source, length)).append(": ");
        }
        text.append(message).append('\n').append(source, lineStart, lineEnd - lineStart).append('\n');
        for (int i = lineStart; i < at; i++) {
            text.append(source[i] == '\t' ? '\t' : ' ');
        }
        for (int i = 0; i < Math.max(1, Math.min(count, lineEnd - at)); i++) {
            text.append('^');
        }
        return text.toString();
    }
}
