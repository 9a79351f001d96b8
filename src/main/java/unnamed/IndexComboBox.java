/*
 * A combo box editor whose value is the selected index rather than the item, with setEditable
 * mapped to enabling.
 */
package unnamed;

class IndexComboBox extends SizeClampedComboBox<String> implements FieldEditor {
    IndexComboBox(String items) {
        super(items);
    }

    @Override
    public Object getValue() {
        return getSelectedIndex();
    }

    @Override
    public void setEditable(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setValue(Object value) {
        int index = (Integer) value;
        // Out-of-range values, including -1, are ignored and leave the current selection
        // unchanged.
        if (index >= 0 && index < getItemCount()) {
            setSelectedIndex(index);
        }
    }
}
