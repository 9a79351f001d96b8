package unnamed;

import java.awt.event.ActionListener;

/**
 * The text field of a setting whose Enter key hands the dialog ({@link ParameterDialog}) the field's action.
 */
class ActionField extends TextInputField2 {
    ActionField(ActionListener dialog) {
        super(10, "");
        addActionListener(dialog);
    }
}
