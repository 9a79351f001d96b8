package unnamed;

import javax.swing.JButton;

/**
 * The button of a setting that is its own caption, in the settings dialogs.
 */
class LabelButton extends JButton {
    LabelButton(String label) {
        super(label);
    }
}
