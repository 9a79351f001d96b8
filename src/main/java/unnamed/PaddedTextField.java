package unnamed;

import java.awt.Insets;

/**
 * The text field of a setting in the settings dialogs with room around its text.
 */
class PaddedTextField extends TextInputField2 {
    PaddedTextField(int padding, int columns, String label) {
        super(columns, label);
        setMargin(new Insets(padding, padding, padding, padding));
    }
}
