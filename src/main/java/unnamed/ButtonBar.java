package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A {@link ButtonBar2} whose buttons its maker fetches by label.
 */
class ButtonBar extends ButtonBar2 {

    ButtonBar(String labels, String defaultLabel, ActionListener listener) {
        super(labels, defaultLabel, listener);
    }

    /** The bar's button with the label, or null. */
    JButton addButton(String label) {
        return getButton(label);
    }
}
