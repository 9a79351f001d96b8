/*
 * Checks that a CardSwitchListener, used as a combo box's item listener, shows the card named by
 * the chosen item and calls onShown once for each change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.CardLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class CardSwitchListenerTest {

    @Test
    void choosingAnItemShowsItsCard() {
        CardLayout cards = new CardLayout();
        JPanel panel = new JPanel(cards);
        JLabel first = new JLabel("first");
        JLabel second = new JLabel("second");
        panel.add(first, "first");
        panel.add(second, "second");
        // A one-element array, so that the anonymous subclass can count into it.
        int[] shown = new int[1];
        JComboBox<String> combo = new JComboBox<>(new String[] {"first", "second"});
        combo.addItemListener(new CardSwitchListener(panel, cards) {
            @Override
            public void onShown() {
                shown[0]++;
            }
        });
        // Changing the selection fires two item events, a deselection of "first" and a selection
        // of "second".
        combo.setSelectedItem("second");
        // CardLayout keeps only the shown card visible.
        assertTrue(second.isVisible());
        assertFalse(first.isVisible());
        assertEquals(1, shown[0], "shown once: the deselection of the old item shows nothing");
    }
}
