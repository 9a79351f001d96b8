package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * The dialog in which the user picks a colour.
 */
final class ColorPickerDialog {
    private ColorPickerDialog() {
    }

    /**
     * Shows a modal colour chooser over the specified component, starting at the specified colour, and
     * returns the colour picked, or null when the user cancels.
     */
    static Color pickColor(Component parent, String title, Color initial) {
        return JColorChooser.showDialog(parent, title, initial);
    }
}
