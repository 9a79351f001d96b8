package unnamed;

import javax.swing.JTextField;

/**
 * A text field named after the label it stands for, for assistive technologies.
 */
class LabelField extends JTextField {

    LabelField(String label) {
        getAccessibleContext().setAccessibleName(label);
    }
}
