/*
 * Builds an EntryTableModel with a check box column and adds two entries. It checks that unticking
 * a row disables its entry. It also checks that sorting the items and writing them back keeps each
 * entry's enabled state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The rows of the pattern-list editor: the check box that switches an entry off, and sorting.
 */
class EntryTableModelTest {

    @Test
    void theCheckBoxColumnSwitchesEntriesOffAndSortingKeepsThem() throws Exception {
        EntryTableModel model = new EntryTableModel(2, null, true);
        model.addItem(new EntryItem("b.C#d"));
        model.addItem(new EntryItem("a.B"));
        // With true as the third argument the model has three columns instead of two; the check
        // box is column 0, so the part after '#' moves to column 2.
        assertEquals(3, model.getColumnCount());
        model.setValueAt(false, 0, 0);
        assertFalse(model.getItem(0).isEnabled());
        assertEquals("d", model.getValueAt(0, 2));

        Object[] items = model.getItems();
        // Arrays.sort uses the items' natural order, which puts "a.B" before "b.C#d"; setItem then
        // writes each item back at its sorted index.
        Arrays.sort(items);
        for (int i = 0; i < items.length; ++i) {
            model.setItem((FileEntryView) items[i], i);
        }
        assertEquals("a.B", model.getItem(0).text);
        // The disabled entry "b.C#d" has moved to row 1, and its check box still reads false.
        assertEquals(false, model.getValueAt(1, 0));
    }
}
