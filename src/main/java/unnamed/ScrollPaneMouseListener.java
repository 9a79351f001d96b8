package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click in the empty part of a {@link ZipBrowserDialog}'s table clears the selection.
 */
class ScrollPaneMouseListener extends MouseAdapter {
    final ZipBrowserDialog dialog;

    ScrollPaneMouseListener(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.entryTable.clearSelection();
    }
}
