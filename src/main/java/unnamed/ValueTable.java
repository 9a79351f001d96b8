package unnamed;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table of items, one a row, of which one can be selected ({@link ValueTableModel}).
 */
class ValueTable extends JTable {
    /**
     * @param names the columns' names, the last {@code columns} of them; null for columns without names
     */
    ValueTable(int columns, String[] names) {
        super(new ValueTableModel(names == null ? new String[columns]
                : Arrays.copyOfRange(names, names.length - columns, names.length)));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /** The selected row's item, or null when none is selected. */
    Object getSelectedItem() {
        int row = getSelectedRow();
        return row < 0 ? null : ((ValueTableModel) getModel()).getItem(row);
    }
}
