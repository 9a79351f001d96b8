package unnamed;

import javax.swing.DefaultButtonModel;

/**
 * The model of the debugger panel's suspend and pause buttons: they show as pressed while the session's
 * program is suspended.
 */
public class SelectionButtonModel extends DefaultButtonModel {
    private static final long serialVersionUID = 1L;

    private final DebuggerPanel panel;

    public SelectionButtonModel(DebuggerPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean isSelected() {
        return panel.isSuspended();
    }
}
