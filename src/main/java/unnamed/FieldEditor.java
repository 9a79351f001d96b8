package unnamed;

/**
 * A field of a settings dialog that edits one value.
 */
interface FieldEditor {
    /** Returns the value the field holds. */
    Object getValue();

    /** Shows the specified value in the field. */
    void setValue(Object value);

    /** Lets the user change the field, or not. */
    void setEditable(boolean enabled);
}
