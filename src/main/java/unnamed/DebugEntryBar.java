package unnamed;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * The debugger panel's entry bar: an expression typed in and confirmed with Enter is evaluated in the
 * session's selected frame, and the result shown beside the variables.
 */
public class DebugEntryBar extends DebugToolbar {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    /**
     * @param panel the debugger panel whose session evaluates the entries
     * @param editable whether the user may type into the bar
     * @param name the bar's name, also its tip
     */
    public DebugEntryBar(DebuggerPanel panel, boolean editable, String name) {
        super();
        setLayout(new BorderLayout());
        setName(name);
        field.setEditable(editable);
        field.setToolTipText(name);
        field.addActionListener(e -> {
            DebugState session = panel.getDebugSession();
            if (session != null && !getEntry().isBlank()) {
                session.evaluate(getEntry(), panel.getVariablesPanel());
                clearEntry();
            }
        });
        add(field);
    }

    @Override
    public String getEntry() {
        return field.getText();
    }

    @Override
    public void clearEntry() {
        field.setText("");
    }
}
