package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a window when the user closes it.
 */
class WindowCloser2 extends WindowAdapter {
    private final Window window;

    WindowCloser2(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        window.dispose();
    }
}
