package unnamed;

import java.awt.Window;

/**
 * Disposes a dialog when the user closes it; the name its dialogs know a {@link WindowCloser2} by.
 */
class DialogWindowListener extends WindowCloser2 {
    DialogWindowListener(Window dialog) {
        super(dialog);
    }
}
