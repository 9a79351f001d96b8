/*
 * A combo box, normally not editable, that selects an item from typed text and remembers that
 * text, so getCurrentText and getValue return what was typed instead of the full matched item.
 * This holds only while the shown item is still the one the prefix matched. selectByPrefix does
 * the matching and is reached through setValue. setEditable only enables or disables the box.
 * setEditableDirect changes real editability, which makes selectByPrefix fall back to a plain
 * setSelectedItem.
 */
package unnamed;

class AutoCompleteComboBox extends SizeClampedComboBox<String> implements FieldEditor, ChoiceField {
    private String typedPrefix;
    private String matchedItem;

    AutoCompleteComboBox(String items) {
        super(items);
    }

    public String getCurrentText() {
        String selected = ComboBoxes.getText(this);
        // The typed prefix is returned only while the shown text equals the item it matched. After
        // an exact or failed match matchedItem is null, so equals is false and the shown text is
        // returned.
        return selected.equals(matchedItem) ? typedPrefix : selected;
    }

    @Override
    public Object getValue() {
        return getCurrentText();
    }

    @Override
    public Object getSelection() {
        return getSelectedItem();
    }

    public void setEditableDirect(boolean enabled) {
        super.setEditable(enabled);
    }

    @Override
    public void setEditable(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void selectByPrefix(String input) {
        if (isEditable()) {
            setSelectedItem(input);
        } else {
            // An exact match selects that item and returns with the prefix state cleared.
            // Otherwise the first item that starts with the input wins. For example, with items
            // apple and apricot, the input ap selects index 0 and remembers ap and apple. With no
            // match at all, index 0 is selected and nothing is remembered.
            int matchIndex = 0;
            boolean matchFound = false;
            typedPrefix = null;
            matchedItem = null;
            for (int i = 0; i < getItemCount(); i++) {
                String item = getItemAt(i);
                if (input.equals(item)) {
                    setSelectedIndex(i);
                    return;
                }
                if (!matchFound && item.startsWith(input)) {
                    matchIndex = i;
                    matchFound = true;
                }
            }
            setSelectedIndex(matchIndex);
            if (matchFound) {
                typedPrefix = input;
                matchedItem = getItemAt(matchIndex);
            }
        }
    }

    @Override
    public void setValue(Object value) {
        selectByPrefix((String) value);
    }
}
