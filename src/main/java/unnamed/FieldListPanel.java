package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;

/**
 * The debugger's field browser: rows into which the user types a class or instance name, each with a
 * tree of its fields below it; a new empty row follows the last one filled in.
 */
public class FieldListPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The session that fills in the trees, or null. */
    ViewerController nodeSource;
    /** The rows, the empty one last. */
    final List<TreeInputRow> rows = new ArrayList<>();
    /** Told when a field is selected in any row's tree. */
    final TreeSelectionListener selectionListener = e -> repaint();

    public FieldListPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        rows.add(new TreeInputRow(this));
    }

    /** Shows the fields from the session (or none); the rows start anew. */
    public void setSession(DebugState session) {
        nodeSource = session;
        removeAll();
        rows.clear();
        rows.add(new TreeInputRow(this));
    }
}
