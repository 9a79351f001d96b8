package unnamed;

import java.awt.Component;

import javax.swing.UIManager;

/**
 * A modal question with two answers and Cancel, shown by {@link MessageDialog}; once closed, it holds
 * the answer chosen.
 */
class QuestionDialog {
    private final int choice;

    /** Shows the question and waits for the answer. */
    QuestionDialog(Component parent, String message, String title, String yes, String no) {
        String labels = String.join(ButtonBar2.SEPARATOR, yes, no, UIManager.getString("OptionPane.cancelButtonText"));
        choice = MessageDialog.showQuestion(parent, message, title, labels, yes).code();
    }

    /** The answer: 0 for the first, 1 for the second, 2 for Cancel, {@link MessageDialog#NO_CHOICE} for none. */
    int getChoice() {
        return choice;
    }
}
