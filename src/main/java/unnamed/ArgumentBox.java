package unnamed;

import solsavo.UndoComboBox;

/**
 * The editor of an argument: a combo box that offers values and, when editable, takes any text.
 */
class ArgumentBox extends UndoComboBox<String> {

    ArgumentBox(boolean editable, String label) {
        super(label);
        setEditable(editable);
    }
}
