/*
 * Removes a window handler from a state-listener registry once the window it watches has been
 * closed, so the handler gets no further updates. windowClosed fires after the window is disposed,
 * not when a close is first requested, so the removal happens only for a window that is really
 * gone.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final Object owner;
    final CloseRegistry debuggerPanel;
    final WindowHandler windowHandler;

    WindowCloseListener(Object owner, CloseRegistry debuggerPanel, WindowHandler windowHandler) {
        super();
        this.owner = owner;
        this.debuggerPanel = debuggerPanel;
        this.windowHandler = windowHandler;
    }

    @Override
    public void windowClosed(WindowEvent win) {
        debuggerPanel.removeStateListener(windowHandler);
    }
}
