package solsavo.viewer.presentation;

import javax.swing.JDialog;

/**
 * The owner of a dialog that a viewer opens; the dialog is let go when it closes.
 */
class DialogHost {
    JDialog dialog;
}
