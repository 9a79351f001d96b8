package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * Closes a pick-one dialog by a double click on its list, keeping the clicked entry selected as
 * the choice.
 */
class DoubleClickListener2 extends MouseAdapter {
    private final JDialog dialog;

    DoubleClickListener2(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.setVisible(false);
        }
    }
}
