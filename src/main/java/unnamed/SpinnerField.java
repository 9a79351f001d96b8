package unnamed;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The field of a setting that is a whole number within a range, in the settings dialogs.
 */
class SpinnerField extends JSpinner implements FieldEditor, EditorComponent {
    SpinnerField(int min, int max, int value) {
        super(new SpinnerNumberModel(value, min, max, 1));
    }

    @Override
    public void setEditable(boolean editable) {
        ((DefaultEditor) getEditor()).getTextField().setEditable(editable);
    }

    @Override
    public String getText() {
        return String.valueOf(getValue());
    }

    @Override
    public void setText(String text) {
        try {
            setValue(Integer.valueOf(text.trim()));
        } catch (IllegalArgumentException notANumberInRange) {
            // the field keeps its number
        }
    }

    @Override
    public void attach(JComboBox<String> unitChooser) {
    }
}
