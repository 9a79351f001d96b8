package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Modal message boxes: errors and questions.
 */
final class Dialogs {
    private Dialogs() {
    }

    /** Shows the error message. */
    static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
            JOptionPane.ERROR_MESSAGE);
    }

    /** Asks the question, with the two answers and Cancel, and returns the closed dialog. */
    static QuestionDialog showQuestion(Component parent, String message, String title, String yes, String no) {
        return new QuestionDialog(parent, message, title, yes, no);
    }
}
