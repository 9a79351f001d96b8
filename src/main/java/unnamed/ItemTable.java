package unnamed;

import javax.swing.JTable;

/**
 * A table of list entries over an {@link ItemTableModel}; without column headers it shows none.
 */
class ItemTable extends JTable {

    ItemTable(int columns, String[] headers) {
        super(new ItemTableModel(columns, headers));
        if (headers == null) setTableHeader(null);
    }
}
