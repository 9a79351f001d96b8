package unnamed;

import javax.swing.JComboBox;

/**
 * Typed access to combo boxes.
 */
final class ComboSupport {
    private ComboSupport() {
    }

    /** The selected item of the combo box, or null when none is selected. */
    static <T> T selected(JComboBox<T> combo) {
        int index = combo.getSelectedIndex();
        return index < 0 ? null : combo.getItemAt(index);
    }
}
