/*
 * Fires the text size shortcuts bound on a ShortcutPanel, working on the event thread, and reads
 * their effect from the look and feel's Label.font size. Up grows the size, 0 brings it back to
 * where it started, and Down shrinks it. Because the UIManager fonts are global, the test ends at
 * the normal size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** The keys of the text size panel step the text size through the key navigator. */
class ShortcutKeysTest {

    @Test
    void upDownAndZeroKeysStepTheTextSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ShortcutPanel panel = new ShortcutPanel();
            float normal = UIManager.getFont("Label.font").getSize2D();
            press(panel, KeyEvent.VK_UP);
            float larger = UIManager.getFont("Label.font").getSize2D();
            assertTrue(larger > normal, "Up makes the text larger");
            // Marks a press as just made, so the next Up counts as a key held down; the check
            // after it also accepts an unchanged size on macOS.
            KeyNavigator.lastPressTime = System.currentTimeMillis();
            press(panel, KeyEvent.VK_UP);
            assertTrue(PlatformDetector.isMacOs() || UIManager.getFont("Label.font").getSize2D() > larger,
                    "Up right after Up repeats, but on macOS");
            press(panel, KeyEvent.VK_0);
            assertEquals(normal, UIManager.getFont("Label.font").getSize2D(), 0.01f);
            press(panel, KeyEvent.VK_DOWN);
            assertTrue(UIManager.getFont("Label.font").getSize2D() < normal, "Down makes it smaller");
            // Returns to the normal size so later tests see the shared fonts as they were found.
            press(panel, KeyEvent.VK_0);
        });
    }

    private static void press(JComponent panel, int keyCode) {
        // Builds the stroke with the platform's menu shortcut modifier (Ctrl, or Command on
        // macOS), looks up the action bound to it while the panel's window has focus, and fires
        // that action directly, without a real key event.
        KeyStroke key = KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        Object name = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(key);
        panel.getActionMap().get(name).actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, ""));
    }
}
