package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scrolls the table of a panel; the panel's background shows below the table's rows.
 */
class TableScrollPane extends JScrollPane {
    TableScrollPane(Component panel, JTable table) {
        super(table);
        getViewport().setBackground(panel.getBackground());
    }
}
