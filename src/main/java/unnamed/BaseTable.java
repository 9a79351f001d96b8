package unnamed;

import javax.swing.JTable;

/**
 * A table of list entries over an {@link EntryTableModel}; without column headers it shows none.
 */
class BaseTable extends JTable {

    BaseTable(int columns, String[] headers) {
        this(new EntryTableModel(columns, headers), headers);
    }

    BaseTable(EntryTableModel model, String[] headers) {
        super(model);
        if (headers == null) setTableHeader(null);
    }
}
