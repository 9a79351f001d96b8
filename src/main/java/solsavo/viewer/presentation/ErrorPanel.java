package solsavo.viewer.presentation;

import unnamed.FormPanel;

/**
 * The panel that a presentation viewer shows in place of its drawing while it has an error.
 */
class ErrorPanel extends FormPanel {
}
