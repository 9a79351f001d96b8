package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A text of several lines in a dialog, in a panel of its own so that it can be shown or hidden as a whole.
 */
class FormLabel extends JPanel {
    FormLabel(String text) {
        super(new BorderLayout());
        add(new MessageLabel(text));
    }
}
