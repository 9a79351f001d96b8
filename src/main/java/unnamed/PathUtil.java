package unnamed;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Texts and lists of texts kept in one string (settings, paths, bookmark lists): each item escaped so that
 * {@value #SEPARATOR} and backslashes in it survive, items joined by {@value #SEPARATOR}.
 */
public class PathUtil {
    /** The char between the items of a joined list. */
    static final char SEPARATOR = ';';

    /** Escapes backslashes and separators in the text. */
    public static String escape(CharSequence text) {
        return encode(text.toString(), false);
    }

    /** Escapes backslashes and separators in the text, and also its line ends when {@code lines}. */
    public static String encode(String text, boolean lines) {
        StringBuilder out = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == SEPARATOR) {
                out.append('\\').append(c);
            } else if (lines && c == '\n') {
                out.append("\\n");
            } else if (lines && c == '\r') {
                out.append("\\r");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Escapes a path as {@link #escape} does. */
    public static String encode(CharSequence path) {
        return escape(path);
    }

    /** Reverses {@link #escape} and {@link #encode(String, boolean)} on the text from {@code start} to {@code end}. */
    public static String unescape(String text, int start, int end) {
        StringBuilder out = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < end) {
                c = text.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            out.append(c);
        }
        return out.toString();
    }

    /** The same as {@link #unescape}. */
    public static String decode(String text, int start, int end) {
        return unescape(text, start, end);
    }

    /** Joins items that are already escaped. */
    public static String join(String[] escapedItems) {
        return String.join(String.valueOf(SEPARATOR), escapedItems);
    }

    /** Splits the text from {@code start} to {@code end} at the separators that are not escaped; the items stay escaped. */
    public static String[] split(String text, int start, int end) {
        List<String> items = new ArrayList<>();
        int from = start;
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == SEPARATOR) {
                items.add(text.substring(from, i));
                from = i + 1;
            }
        }
        if (end > start) {
            items.add(text.substring(from, end));
        }
        return items.toArray(new String[0]);
    }

    /** Escapes each path and joins them. */
    public static String encodeArray(String[] paths) {
        String[] escaped = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            escaped[i] = escape(paths[i]);
        }
        return join(escaped);
    }

    /** Reverses {@link #encodeArray} on the text from {@code start} to {@code end}. */
    public static String[] decodeArray(String text, int start, int end) {
        return substringSegments(text, start, end);
    }

    /** Joins the names of a path's parts, from its root down, into one text; {@link #substringSegments} splits it again. */
    public static String commonParentPath(List<String> names) {
        return encodeArray(names.toArray(new String[0]));
    }

    /** Joins the texts (such as pairs of bookmark names and paths) into one; {@link #substringSegments} splits it again. */
    public static String joinPaths(String[] texts) {
        return encodeArray(texts);
    }

    /** Splits the text from {@code start} to {@code end} into the items joined there, unescaped. */
    public static String[] substringSegments(String text, int start, int end) {
        String[] items = split(text, start, end);
        for (int i = 0; i < items.length; i++) {
            items[i] = unescape(items[i], 0, items[i].length());
        }
        return items;
    }

    /** Returns the path with the platform's separators and no "." or ".." parts where they can be removed. */
    public static String normalize(String path) {
        String local = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
        try {
            return Paths.get(local).normalize().toString();
        } catch (InvalidPathException e) {
            return local;
        }
    }
}
