package unnamed;

import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The small buttons of the text panels that set a number (how many lines a panel keeps): a click shows a
 * spinner under the button, and each value chosen there goes to the listener.
 */
final class ButtonFactory {
    private static final int MOST = 1_000_000;

    private ButtonFactory() {
    }

    /** A button whose spinner starts at the value that the button's tool tip ends with. */
    static JButton createButton(Consumer<JSpinner> listener, boolean showValue) {
        JButton button = new JButton("#");
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusable(false);
        button.addActionListener(e -> {
            JSpinner spinner = new JSpinner(new SpinnerNumberModel(valueOf(button), 1, MOST, 100));
            spinner.addChangeListener(change -> {
                listener.accept(spinner);
                if (showValue) {
                    button.setText(String.valueOf(spinner.getValue()));
                }
            });
            JPopupMenu popup = new JPopupMenu();
            popup.add(spinner);
            popup.show(button, 0, button.getHeight());
        });
        return button;
    }

    /** The same button, that shows the value chosen on its face when {@code showValue}. */
    static JButton createToggleButton(Consumer<JSpinner> listener, boolean showValue) {
        return createButton(listener, showValue);
    }

    private static int valueOf(JButton button) {
        String tip = button.getToolTipText();
        String digits = tip == null ? "" : tip.replaceAll("^.*?(\\d+)\\D*$", "$1");
        return digits.matches("\\d+") ? Math.min(MOST, Math.max(1, Integer.parseInt(digits))) : 1000;
    }
}
