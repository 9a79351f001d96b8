package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * The debugger panel's list of breakpoints; it is emptied when the session changes.
 */
public class BreakpointsPanel extends JList<Breakpoint> {
    private static final long serialVersionUID = 1L;

    private final DefaultListModel<Breakpoint> breakpoints;

    public BreakpointsPanel() {
        this(new DefaultListModel<>());
    }

    private BreakpointsPanel(DefaultListModel<Breakpoint> breakpoints) {
        super(breakpoints);
        this.breakpoints = breakpoints;
    }

    /** Lists the breakpoints of the session, which start with none. */
    public void setSession(DebugState session) {
        breakpoints.clear();
    }
}
