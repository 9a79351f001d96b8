package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;

/**
 * A {@link ButtonBar2} whose buttons its maker fetches by label; or a tool bar of a panel, whose maker adds its
 * buttons one by one, left to right, with the gaps that {@link FormPanel}'s flags name.
 */
class ButtonBar extends ButtonBar2 {

    ButtonBar(String labels, String defaultLabel, ActionListener listener) {
        super(labels, defaultLabel, listener);
    }

    /** An empty tool bar. */
    ButtonBar() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /** Adds the component after the others, with a gap left and right of it where the flags ask for one. */
    @Override
    public Component add(Component component, int flags) {
        if ((flags & FormPanel.GAP_LEFT) != 0) {
            super.add(Box.createHorizontalStrut(4));
        }
        super.add(component);
        if ((flags & FormPanel.GAP_RIGHT) != 0) {
            super.add(Box.createHorizontalStrut(4));
        }
        return component;
    }

    /** Adds a button with the label that tells the listener. */
    JButton addButton(String label, int flags, ActionListener listener) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        add(button, flags);
        return button;
    }

    /** Ends the bar: the room left stays empty at its right. */
    void finish() {
        super.add(Box.createHorizontalGlue());
    }

    /** The same as {@link #finish()}. */
    void finishLayout() {
        finish();
    }

    /** The bar's button with the label, or null. */
    JButton addButton(String label) {
        return getButton(label);
    }
}
