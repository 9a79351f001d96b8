package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final Object owner;
    final CloseRegistry debuggerPanel;
    final CloseRegistry.Listener windowHandler;

    WindowCloseListener(Object owner, CloseRegistry debuggerPanel, CloseRegistry.Listener windowHandler) {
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
