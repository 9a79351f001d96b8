package unnamed;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

/**
 * Asks for a new value of a setting of a document window, as text.
 */
final class ValueChooser {
    private ValueChooser() {
    }

    /**
     * Shows the value in a dialog; a new one, of at most {@code maxLength} characters, goes to the callback.
     */
    static void show(Component parent, String value, String title, int maxLength, Consumer<String> callback) {
        Object chosen = JOptionPane.showInputDialog(parent, title, title, JOptionPane.PLAIN_MESSAGE, null, null, value);
        if (chosen != null && chosen.toString().length() <= maxLength) {
            callback.accept(chosen.toString());
        }
    }
}
