package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * A row of push buttons made from a list of labels, as {@link FormPanel} adds them at the foot of a
 * form. The buttons are the bar's only children, in the order of the labels; the one named as default
 * becomes the default button of the window the bar is shown in.
 */
public class ButtonBar2 extends JPanel {
    /** Separates the button labels in the list given to the bar. */
    static final String SEPARATOR = "|";

    private final JButton defaultButton;

    /**
     * Creates a bar with one button per label of the list; each button reports its label as the
     * action command to the listener.
     */
    ButtonBar2(String labels, String defaultLabel, ActionListener listener) {
        super(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        JButton def = null;
        for (String label : labels.split(java.util.regex.Pattern.quote(SEPARATOR))) {
            JButton button = new JButton(label);
            button.addActionListener(listener);
            add(button);
            if (label.equals(defaultLabel)) {
                def = button;
            }
        }
        defaultButton = def;
    }

    /** An empty bar, whose maker adds its components. */
    ButtonBar2() {
        defaultButton = null;
    }

    /**
     * Returns the button with the given label, or null.
     */
    public JButton getButton(String label) {
        for (int i = 0; i < getComponentCount(); i++) {
            JButton button = (JButton) getComponent(i);
            if (button.getText().equals(label)) {
                return button;
            }
        }
        return null;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        JRootPane root = getRootPane();
        if (defaultButton != null && root != null) {
            root.setDefaultButton(defaultButton);
        }
    }
}
