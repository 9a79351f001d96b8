package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The check box beside a field of a settings dialog ({@link ParameterDialog}): checked, the field's own value
 * holds; unchecked, the default holds and the field shows it, keeping its own value until it is checked again.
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
            if (isSelected())
                display(value);
            else {
                value = read();
                display(defaultValue);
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

    /** Returns the field's own value: what a checked field holds, else the value it keeps. */
    public Object getValue() {
        return isSelected() ? read() : value;
    }

    /** Sets the field's own value; a checked field shows it. */
    public void setValue(Object value) {
        this.value = value;
        if (isSelected())
            display(value);
    }

    /** Sets the default value; an unchecked field shows it. */
    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
        if (!isSelected())
            display(defaultValue);
    }

    /** Shows the value in a field that edits values or text; other fields only keep it. */
    private void display(Object shown) {
        if (field instanceof FieldEditor editor) {
            if (shown != null)
                editor.setValue(shown);
        } else if (field instanceof EditorComponent editor)
            editor.setText(shown == null ? "" : String.valueOf(shown));
    }

    /** Returns the value that the field holds: a text as a number where the value set was one. */
    private Object read() {
        if (field instanceof FieldEditor editor)
            return editor.getValue();
        if (!(field instanceof EditorComponent editor))
            return value;
        String text = editor.getText();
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
