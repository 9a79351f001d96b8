package unnamed;

/**
 * The text field of a setting that is a text, in the settings dialogs.
 */
class TextField extends TextInputField2 {
    TextField(int columns, String label) {
        super(columns, label);
    }
}
