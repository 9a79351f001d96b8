package unnamed;

import java.util.regex.Pattern;

/**
 * An entry of a pattern list: a class pattern, optionally followed by {@code #} and a member
 * pattern with an optional parameter list, e.g. {@code java.util.*#add(int)}. Shown in a table
 * as two columns, the class part and the member part.
 */
class ListItem implements Comparable<ListItem> {
    private static final Pattern FORMAT =
        Pattern.compile("[\\w$.*]*(#[\\w$*<>]+(\\([\\w$.,\\[\\]\\s]*\\))?)?");

    private final String text;

    /** Reads an entry from a line of text; throws if the line is not a valid entry. */
    ListItem(String line) throws ItemFormatException {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || !FORMAT.matcher(trimmed).matches())
            throw new ItemFormatException("Not a valid entry: " + line);
        text = trimmed;
    }

    /** A copy of the given entry. */
    ListItem(ListItem item) {
        text = item.text;
    }

    /** The text of the given column: with two columns, the class part and the member part. */
    String getColumn(int column, int columns) {
        if (columns < 2) return text;
        int separator = text.indexOf('#');
        if (column == 0) return separator < 0 ? text : text.substring(0, separator);
        return separator < 0 ? "" : text.substring(separator + 1);
    }

    @Override
    public int compareTo(ListItem o) {
        return text.compareTo(o.text);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ListItem && text.equals(((ListItem) obj).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
