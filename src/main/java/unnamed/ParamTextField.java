package unnamed;

import java.awt.event.ActionListener;

/**
 * The text field of a setting of the dialogs' grid: it can be edited or not at first, and its Enter key hands
 * the dialog ({@link ParameterDialog}) the given command.
 */
class ParamTextField extends TextInputField2 {
    ParamTextField(ActionListener dialog, String label, boolean editable, String command) {
        super(10, label);
        setEditable(editable);
        setActionCommand(command);
        addActionListener(dialog);
    }
}
