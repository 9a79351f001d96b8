package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The entries that the item picker offers (ItemPickerDialog waits for EntryListDialog2): how
 * lines are read, shown in two columns and told apart.
 */
class ListItemTest {

    @Test
    void readsValidLinesOnly() throws Exception {
        ListItem item = new ListItem("  java.util.*#add(int) ");
        assertEquals("java.util.*", item.getColumn(0, 2));
        assertEquals("add(int)", item.getColumn(1, 2));
        assertEquals("", new ListItem("java.lang.String").getColumn(1, 2));
        assertThrows(ItemFormatException.class, () -> new ListItem(""));
        assertThrows(ItemFormatException.class, () -> new ListItem("two words"));
        assertThrows(ItemFormatException.class, () -> new ListItem("Foo#"));
    }

    @Test
    void theModelKnowsAnEntryByItsText() throws Exception {
        ItemTableModel model = new ItemTableModel(2, null);
        model.addItem(new ListItem("a.B#c"));
        assertTrue(model.containsItem(new ListItem(new ListItem(" a.B#c"))));
        assertEquals("c", model.getValueAt(0, 1));
    }
}
