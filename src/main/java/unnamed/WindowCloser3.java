package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a settings dialog ({@link ParameterDialog}) when its window is closed, asking first when its settings
 * were changed and not saved.
 */
class WindowCloser3 extends WindowAdapter {
    private final ParameterDialog dialog;

    WindowCloser3(ParameterDialog dialog, CharsetDefaults settings) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.closeDialog();
    }
}
