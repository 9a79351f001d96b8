package unnamed;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Closes a dialog about a value of the suspended program (e.g. the change of a variable's value) when the
 * program goes on or ends: the value it shows is no longer the program's.
 */
class DialogSelectionListener implements TaskListener {
    private final JDialog dialog;

    DialogSelectionListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(TaskEvent event) {
    }

    @Override
    public void busyStateChanged(TaskEvent event) {
        if (event.getFlag()) {
            SwingUtilities.invokeLater(dialog::dispose);
        }
    }

    @Override
    public void debugDone(TaskEvent event) {
        SwingUtilities.invokeLater(dialog::dispose);
    }

    @Override
    public void error(TaskEvent event) {
    }

    @Override
    public void message(TaskEvent event) {
    }
}
