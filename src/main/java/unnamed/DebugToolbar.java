package unnamed;

import javax.swing.JPanel;

/**
 * A bar of the debugger panel into which the user types an entry (an expression to watch).
 */
public abstract class DebugToolbar extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The text typed in. */
    public abstract String getEntry();

    /** Empties the entry. */
    public abstract void clearEntry();
}
