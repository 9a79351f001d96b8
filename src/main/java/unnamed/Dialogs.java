package unnamed;

import java.awt.Component;

/**
 * Modal message boxes, errors and questions, as {@link ChoiceDialog} asks for them; the program's
 * {@link MessageDialog} shows them.
 */
final class Dialogs {
    private Dialogs() {
    }

    /** Shows the error message. */
    static void showError(Component parent, String message) {
        MessageDialog.showError(parent, message);
    }

    /** Asks the question, with the two answers and Cancel, and returns the closed dialog. */
    static QuestionDialog showQuestion(Component parent, String message, String title, String yes, String no) {
        return new QuestionDialog(parent, message, title, yes, no);
    }
}
