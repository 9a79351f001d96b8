package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final ParameterDialog2 owner;
    final DebuggerPanel debuggerPanel;
    final WindowHandler windowHandler;

    WindowCloseListener(ParameterDialog2 owner, DebuggerPanel debuggerPanel, WindowHandler windowHandler) {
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
