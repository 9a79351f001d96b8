package unnamed;

import java.util.regex.Pattern;

/**
 * An entry of a pattern list: a class pattern, optionally followed by {@code #} and a member
 * pattern with an optional parameter list, e.g. {@code java.util.*#add(int)}. Shown in a table
 * as two columns, the class part and the member part. An entry can be switched off.
 */
class EntryItem implements Comparable<EntryItem>, FileEntryView {
    private static final Pattern FORMAT =
        Pattern.compile("[\\w$.*]*(#[\\w$*<>]+(\\([\\w$.,\\[\\]\\s]*\\))?)?");

    /** The entry as it is shown and copied. */
    final String text;
    /** The entry as it is written back to the list's text. */
    final String value;
    boolean enabled = true;

    /** Reads an entry from a line of text; throws if the line is not a valid entry. */
    EntryItem(String line) throws EntryParseException {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || !FORMAT.matcher(trimmed).matches())
            throw new EntryParseException("Not a valid entry: " + line);
        text = trimmed;
        value = trimmed;
    }

    /** A copy of the given entry. */
    EntryItem(EntryItem item) {
        text = item.text;
        value = item.value;
        enabled = item.enabled;
    }

    /** The text of the given column: with two columns, the class part and the member part. */
    String getColumn(int column, int columns) {
        if (columns < 2) return text;
        int separator = text.indexOf('#');
        if (column == 0) return separator < 0 ? text : text.substring(0, separator);
        return separator < 0 ? "" : text.substring(separator + 1);
    }

    @Override
    public String getPath(int index) {
        return getColumn(index, 2);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(EntryItem o) {
        return text.compareTo(o.text);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EntryItem && text.equals(((EntryItem) obj).text);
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
