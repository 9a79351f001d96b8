package unnamed;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Shows that the program is busy: the main window shows the wait cursor from {@link #begin()} to the
 * {@link #end()} that matches it.
 */
final class BusyState {
    private static int depth;

    private BusyState() {
    }

    static synchronized void begin() {
        if (depth++ == 0) {
            setCursor(Cursor.WAIT_CURSOR);
        }
    }

    static synchronized void end() {
        if (depth > 0 && --depth == 0) {
            setCursor(Cursor.DEFAULT_CURSOR);
        }
    }

    /** The same as {@link #begin()}. */
    static void show() {
        begin();
    }

    /** The same as {@link #end()}. */
    static void hide() {
        end();
    }

    private static void setCursor(int cursor) {
        JFrame frame = AppContext.getMainFrame();
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }
}
