package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A key and its value in a GML (Graph Modelling Language) file: an integer, a real, a string, or a list of
 * further key-value pairs in brackets. {@link #parse(Reader)} reads a file into a list object, and
 * {@link #write(Appendable)} writes one back as text.
 */
public class GMLObject {
    public static final int INT = 0;
    public static final int DOUBLE = 1;
    public static final int STRING = 2;
    public static final int LIST = 3;

    private final String key;
    private final int type;
    private Object value;
    private final List<GMLObject> children = new ArrayList<>();

    /** The key, type and position of the last search among the children, for {@link #getNextGMLSubObject()}. */
    private String searchKey;
    private int searchType;
    private int searchIndex = -1;

    /** An object with the key and the type ({@link #INT}, {@link #DOUBLE}, {@link #STRING} or {@link #LIST}). */
    public GMLObject(String key, int type) {
        this.key = key;
        this.type = type;
    }

    private GMLObject(String key, int type, Object value) {
        this(key, type);
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    /** Returns the value: an Integer, a Double or a String; null for a list. */
    public Object getValue() {
        return value;
    }

    /**
     * Returns the value of the first entry of this list with the key and the type, or null when there is none.
     * A real is asked for an integer entry too, as GML writes whole numbers without a point.
     */
    public Object getValue(String key, int type) {
        for (GMLObject child : children)
            if (child.key.equals(key)) {
                if (child.type == type)
                    return child.value;
                if (type == DOUBLE && child.type == INT)
                    return ((Integer) child.value).doubleValue();
            }
        return null;
    }

    /** Sets the value of the first entry with the key and the type, adding the entry when there is none. */
    public void setValue(String key, int type, Object value) {
        for (GMLObject child : children)
            if (child.key.equals(key) && child.type == type) {
                child.value = value;
                return;
            }
        children.add(new GMLObject(key, type, value));
    }

    /** Adds the object as the last entry of this list. */
    public void addObjectToEnd(GMLObject object) {
        children.add(object);
    }

    /**
     * Returns the first entry of this list with the key and the type, and starts a search that
     * {@link #getNextGMLSubObject()} goes on with.
     *
     * @param create whether to add such an entry (and return it) when there is none
     */
    public GMLObject getGMLSubObject(String key, int type, boolean create) {
        searchKey = key;
        searchType = type;
        searchIndex = -1;
        GMLObject found = getNextGMLSubObject();
        if (found == null && create) {
            found = new GMLObject(key, type);
            children.add(found);
            searchIndex = children.size() - 1;
        }
        return found;
    }

    /** Returns the next entry with the key and the type of the last search, or null when there is none. */
    public GMLObject getNextGMLSubObject() {
        if (searchKey == null)
            return null;
        while (++searchIndex < children.size()) {
            GMLObject child = children.get(searchIndex);
            if (child.key.equals(searchKey) && child.type == searchType)
                return child;
        }
        return null;
    }

    /** Writes the entries of this list as GML text, one a line. */
    public void write(Appendable out) throws IOException {
        writeEntries(out, "");
    }

    private void writeEntries(Appendable out, String indent) throws IOException {
        for (GMLObject child : children) {
            out.append(indent).append(child.key).append(' ');
            if (child.type == LIST) {
                out.append("[\n");
                child.writeEntries(out, indent + "  ");
                out.append(indent).append("]");
            } else if (child.type == STRING)
                out.append('"').append(String.valueOf(child.value).replace("&", "&amp;").replace("\"", "&quot;")).append('"');
            else
                out.append(String.valueOf(child.value));
            out.append('\n');
        }
    }

    /**
     * Reads GML text into a list object whose entries are the file's top-level pairs (mostly one
     * {@code graph} list).
     *
     * @throws IOException when the text cannot be read or is no GML
     */
    public static GMLObject parse(Reader in) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            text.append(buffer, 0, n);
        GMLObject root = new GMLObject("", LIST);
        int[] pos = {0};
        root.parseEntries(text, pos, false);
        return root;
    }

    private void parseEntries(CharSequence text, int[] pos, boolean nested) throws IOException {
        while (true) {
            String key = token(text, pos);
            if (key == null) {
                if (nested)
                    throw error(text, pos[0], "a list lacks its closing ]");
                return;
            }
            if (key.equals("]")) {
                if (!nested)
                    throw error(text, pos[0], "] without a list");
                return;
            }
            if (!Character.isLetter(key.charAt(0)))
                throw error(text, pos[0], "a key is expected, not " + key);
            int start = pos[0];
            String value = token(text, pos);
            if (value == null || value.equals("]"))
                throw error(text, start, "the key " + key + " lacks its value");
            if (value.equals("[")) {
                GMLObject list = new GMLObject(key, LIST);
                list.parseEntries(text, pos, true);
                children.add(list);
            } else if (value.charAt(0) == '"')
                children.add(new GMLObject(key, STRING, value.substring(1).replace("&quot;", "\"").replace("&amp;", "&")));
            else
                children.add(number(key, value, text, pos[0]));
        }
    }

    private static GMLObject number(String key, String value, CharSequence text, int pos) throws IOException {
        try {
            return new GMLObject(key, INT, Integer.valueOf(value));
        } catch (NumberFormatException notInt) {
            try {
                return new GMLObject(key, DOUBLE, Double.valueOf(value));
            } catch (NumberFormatException notReal) {
                throw error(text, pos, "the value of " + key + " is no number, string or list: " + value);
            }
        }
    }

    /**
     * Returns the next token (a word, a number, "[", "]", or a string as its opening quote and its text), or null
     * at the end; skips white space and comment lines that begin with #.
     */
    private static String token(CharSequence text, int[] pos) throws IOException {
        int i = pos[0];
        int n = text.length();
        while (i < n && (Character.isWhitespace(text.charAt(i)) || text.charAt(i) == '#')) {
            if (text.charAt(i) == '#')
                while (i < n && text.charAt(i) != '\n')
                    i++;
            else
                i++;
        }
        if (i == n) {
            pos[0] = i;
            return null;
        }
        int start = i;
        char c = text.charAt(i);
        if (c == '"') {
            int end = i + 1;
            while (end < n && text.charAt(end) != '"')
                end++;
            if (end == n)
                throw error(text, start, "a string lacks its closing quote");
            pos[0] = end + 1;
            return text.subSequence(start, end).toString();
        }
        if (c == '[' || c == ']') {
            pos[0] = i + 1;
            return String.valueOf(c);
        }
        while (i < n && !Character.isWhitespace(text.charAt(i)) && "[]\"".indexOf(text.charAt(i)) < 0)
            i++;
        pos[0] = i;
        return text.subSequence(start, i).toString();
    }

    private static IOException error(CharSequence text, int pos, String message) {
        int line = 1;
        for (int i = 0; i < pos && i < text.length(); i++)
            if (text.charAt(i) == '\n')
                line++;
        return new IOException("GML, line " + line + ": " + message);
    }
}
