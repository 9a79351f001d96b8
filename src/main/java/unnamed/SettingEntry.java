package unnamed;

import java.util.StringJoiner;

/**
 * An entry of a list-valued setting ({@link VariableValuesPanel}): its text, in parts (a name and a value)
 * split by a zero character, and whether the user may change it. An entry that stands for something the
 * program names (a numbered file) keeps the key that the setting's value holds for it.
 */
class SettingEntry {
    /** Splits the parts of an entry's text. */
    static final char SEPARATOR = '\0';

    String text;
    private final boolean editable;
    private final String key;

    SettingEntry(String text, boolean editable, String key) {
        this.text = text;
        this.editable = editable;
        this.key = key;
    }

    boolean isEditable() {
        return editable;
    }

    /** The part of the text (0: the name, 1: the value), or "" when the text has no such part. */
    String getPart(int index) {
        String[] parts = text.split(String.valueOf(SEPARATOR), -1);
        return index < parts.length ? parts[index] : "";
    }

    /** The entry as a line of the setting's value: its key, else each part escaped by the value codec. */
    String toValueString() {
        if (key != null) {
            return key;
        }
        StringJoiner line = new StringJoiner(String.valueOf(SEPARATOR));
        for (String part : text.split(String.valueOf(SEPARATOR), -1)) {
            line.add(ValueCodec.getInstance().encode(part));
        }
        return line.toString();
    }

    @Override
    public String toString() {
        return text.replace(SEPARATOR, ' ');
    }
}
