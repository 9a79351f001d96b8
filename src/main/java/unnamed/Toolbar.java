package unnamed;

import javax.swing.JButton;
import javax.swing.JToolBar;
import java.awt.event.ActionListener;

/**
 * A fixed tool bar of text buttons, one per label of a '|'-separated list; each button reports its label
 * as the action command.
 */
public class Toolbar extends JToolBar {

    public Toolbar(String labels, int orientation, ActionListener listener) {
        super(orientation);
        setFloatable(false);
        for (String label : labels.split(java.util.regex.Pattern.quote(ButtonBar2.SEPARATOR))) {
            JButton button = new JButton(label);
            button.setActionCommand(label);
            button.addActionListener(listener);
            add(button);
        }
    }

    /** The button with the label, or null. */
    public JButton getButton(String label) {
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof JButton button && label.equals(button.getActionCommand())) {
                return button;
            }
        }
        return null;
    }

    /** Enables or disables every button. */
    public void setAllEnabled(boolean enabled) {
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setEnabled(enabled);
        }
    }

    /** The same as {@link #setAllEnabled}: the buttons that act on the selection follow it. */
    public void setSelectionButtonsEnabled(boolean enabled) {
        setAllEnabled(enabled);
    }

    /** The same as {@link #setAllEnabled}. */
    public void setSelectionEnabled(boolean enabled) {
        setAllEnabled(enabled);
    }
}
