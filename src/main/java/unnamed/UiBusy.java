package unnamed;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * Shows the wait cursor over the active window while work that the user waits for runs; calls nest.
 */
final class UiBusy {
    private static int depth;
    private static Window busyWindow;

    private UiBusy() {
    }

    /** The work starts. */
    static void begin() {
        if (depth++ == 0) {
            busyWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            if (busyWindow != null) {
                busyWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }
    }

    /** The work ends. */
    static void end() {
        if (depth > 0 && --depth == 0 && busyWindow != null) {
            busyWindow.setCursor(null);
            busyWindow = null;
        }
    }
}
