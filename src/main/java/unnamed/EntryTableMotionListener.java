package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.zip.ZipEntry;

/**
 * Shows the full name and the comment of the entry under the mouse as the tool tip of a
 * {@link ZipBrowserDialog}'s table.
 */
class EntryTableMotionListener extends MouseMotionAdapter {
    final ZipBrowserDialog dialog;

    EntryTableMotionListener(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int row = dialog.entryTable.rowAtPoint(e.getPoint());
        ZipEntry[] entries = ((ZipEntryTableModel) dialog.entryTable.getModel()).getEntries();
        if (row < 0 || row >= entries.length) {
            dialog.entryTable.setToolTipText(null);
            return;
        }
        ZipEntry entry = entries[row];
        dialog.entryTable.setToolTipText(entry.getComment() == null ? entry.getName()
                : entry.getName() + " - " + entry.getComment());
    }
}
