package unnamed;

import javax.swing.JComboBox;

/**
 * The text field of a setting in the settings dialogs ({@link ParameterDialog}): its value is its text. A unit
 * chooser ({@link CalibratedComboBox}) that it is attached to converts the number it holds.
 */
class TextInputField2 extends HintTextField implements FieldEditor, EditorComponent {
    TextInputField2(String label) {
        this(0, label);
    }

    TextInputField2(int columns, String label) {
        super(columns, label);
    }

    @Override
    public Object getValue() {
        return getText();
    }

    @Override
    public void setValue(Object value) {
        setText(value == null ? "" : String.valueOf(value));
    }

    @Override
    public void attach(JComboBox<String> unitChooser) {
    }
}
