package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The check box beside a field of a settings dialog ({@link ParameterDialog}): checked, the field's own value
 * holds; unchecked, the default holds and a text field shows it, keeping its own value until it is checked again.
 * Made with a state alone, it is a check box of the dialog's legend of the two states.
 */
class FieldComponent extends JCheckBox {
    private final JComponent field;
    /** The field's own value: its last value set, or its text when it was last unchecked. */
    private Object value;
    private Object defaultValue;

    /** A check box in the state, with no field: a sample of the state. */
    FieldComponent(boolean selected) {
        super("", selected);
        field = null;
        setEnabled(false);
    }

    /** The check box of the field. */
    FieldComponent(JComponent field) {
        this.field = field;
        addItemListener(e -> {
            if (!(field instanceof EditorComponent editor))
                return;
            if (isSelected())
                editor.setText(value == null ? "" : String.valueOf(value));
            else {
                value = fromText(editor.getText());
                editor.setText(defaultValue == null ? "" : String.valueOf(defaultValue));
            }
        });
    }

    /** The check box of the text field. */
    FieldComponent(EditorComponent field) {
        this((JComponent) field);
    }

    /** The check box of the field that edits a value. */
    FieldComponent(FieldEditor field) {
        this((JComponent) field);
    }

    /** Returns the field, or null for a sample check box. */
    public JComponent getField() {
        return field;
    }

    /** The same as {@link #getField}. */
    public JComponent getEditor() {
        return field;
    }

    /**
     * Returns the field's own value: a checked text field's text, as a number where the value set was one.
     */
    public Object getValue() {
        if (isSelected() && field instanceof EditorComponent editor)
            return fromText(editor.getText());
        return value;
    }

    /** Sets the field's own value; a checked text field shows it. */
    public void setValue(Object value) {
        this.value = value;
        if (isSelected() && field instanceof EditorComponent editor)
            editor.setText(value == null ? "" : String.valueOf(value));
    }

    /** Sets the default value; an unchecked text field shows it. */
    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
        if (!isSelected() && field instanceof EditorComponent editor)
            editor.setText(defaultValue == null ? "" : String.valueOf(defaultValue));
    }

    /** Reads the text as a value of the type of the value set last (Integer, Double or Boolean), else as text. */
    private Object fromText(String text) {
        try {
            if (value instanceof Integer)
                return Integer.valueOf(text.trim());
            if (value instanceof Double)
                return Double.valueOf(text.trim());
        } catch (NumberFormatException notNumber) {
            return text;
        }
        if (value instanceof Boolean)
            return Boolean.valueOf(text.trim());
        return text;
    }
}
