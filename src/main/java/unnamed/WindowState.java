package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Captures the active window and focus before work that may take them away, and gives them back
 * afterwards.
 */
final class WindowState {
    private WindowState() {
    }

    static WindowSnapshot capture() {
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        return new WindowSnapshot(manager.getActiveWindow(), manager.getFocusOwner());
    }

    /**
     * Activates the captured window again (the component's window if none was active), bringing it
     * to the front if asked, and gives the focus back to the captured component.
     */
    static void restore(Component component, WindowSnapshot snapshot, boolean toFront) {
        Window window = snapshot.window() != null ? snapshot.window() : SwingUtilities.getWindowAncestor(component);
        if (window == null) return;
        if (toFront) window.toFront();
        if (snapshot.focusOwner() != null) snapshot.focusOwner().requestFocusInWindow();
        else window.requestFocus();
    }
}
