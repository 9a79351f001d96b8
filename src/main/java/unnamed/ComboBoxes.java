package unnamed;

import javax.swing.JComboBox;

/**
 * Helpers for combo boxes.
 */
public final class ComboBoxes {
    private ComboBoxes() {
    }

    /**
     * Returns the text a combo box shows: its editor's text when it is editable, else the selected item's
     * text; an empty string when there is none.
     */
    public static String getText(JComboBox<?> combo) {
        Object item = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        return item == null ? "" : item.toString();
    }
}
