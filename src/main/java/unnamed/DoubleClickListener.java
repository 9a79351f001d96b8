package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * Confirms a choice dialog by a double click on its list: notes the confirmation in the given
 * flag and closes the dialog.
 */
class DoubleClickListener extends MouseAdapter {
    private final boolean[] confirmed;
    private final JDialog dialog;

    DoubleClickListener(boolean[] confirmed, JDialog dialog) {
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            confirmed[0] = true;
            dialog.setVisible(false);
        }
    }
}
