/*
 * Checks how EntryItem splits one line at '#' into a first and a second column, which lines it
 * rejects, and how EntryTableModel recognises an entry by its text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The entries that the item picker offers (ItemPickerDialog waits for EntryListDialog2): how
 * lines are read, shown in two columns and told apart.
 */
class EntryItemTest {

    @Test
    void readsValidLinesOnly() throws Exception {
        // Surrounding spaces are trimmed; the part before '#' is column 0 and the part after it is
        // column 1 of 2.
        EntryItem item = new EntryItem("  java.util.*#add(int) ");
        assertEquals("java.util.*", item.getColumn(0, 2));
        assertEquals("add(int)", item.getColumn(1, 2));
        // A line with no '#' gives an empty second column.
        assertEquals("", new EntryItem("java.lang.String").getColumn(1, 2));
        // Empty text, text with a space inside, and a '#' with nothing after it each throw
        // EntryParseException.
        assertThrows(EntryParseException.class, () -> new EntryItem(""));
        assertThrows(EntryParseException.class, () -> new EntryItem("two words"));
        assertThrows(EntryParseException.class, () -> new EntryItem("Foo#"));
    }

    @Test
    void theModelKnowsAnEntryByItsText() throws Exception {
        EntryTableModel model = new EntryTableModel(2, null);
        model.addItem(new EntryItem("a.B#c"));
        // A copy of an entry read from " a.B#c", leading space included, still counts as
        // contained, so the match follows the trimmed text.
        assertTrue(model.containsItem(new EntryItem(new EntryItem(" a.B#c"))));
        assertEquals("c", model.getValueAt(0, 1));
    }
}
