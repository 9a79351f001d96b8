package unnamed;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table of a {@link ZipBrowserDialog}: the entries of the archive, their sizes aligned right.
 */
class ZipEntryTable extends JTable {

    ZipEntryTable(ZipEntryTableModel model) {
        super(model);
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        getColumnModel().getColumn(1).setCellRenderer(right);
        getColumnModel().getColumn(2).setCellRenderer(right);
    }
}
