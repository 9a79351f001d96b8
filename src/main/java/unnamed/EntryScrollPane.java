package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane of a {@link ZipBrowserDialog}'s table, its empty part in the table's colour.
 */
class EntryScrollPane extends JScrollPane {
    final ZipBrowserDialog dialog;

    EntryScrollPane(ZipBrowserDialog dialog, JTable table) {
        super(table);
        this.dialog = dialog;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (getViewport() != null && getViewport().getView() != null) {
            getViewport().setBackground(getViewport().getView().getBackground());
        }
    }
}
