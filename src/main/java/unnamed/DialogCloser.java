package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When a dialog about a value of the suspended program closes, the session stops telling its listener.
 */
class DialogCloser extends WindowAdapter {
    private final DebugState session;
    private final DialogSelectionListener listener;

    DialogCloser(DebugState session, DialogSelectionListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        session.removeTaskListener(listener);
    }
}
