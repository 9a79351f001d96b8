package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * A modal question with two answers and Cancel; once closed, it holds the answer chosen.
 */
class QuestionDialog {
    /** The choice when the dialog was closed without an answer. */
    static final int CLOSED = 0xFFFF;

    private final int choice;

    /** Shows the question and waits for the answer. */
    QuestionDialog(Component parent, String message, String title, String yes, String no) {
        Object[] options = {yes, no, UIManager.getString("OptionPane.cancelButtonText")};
        int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, options, yes);
        choice = answer == JOptionPane.CLOSED_OPTION ? CLOSED : answer;
    }

    /** The answer: 0 for the first, 1 for the second, 2 for Cancel, {@link #CLOSED} for none. */
    int getChoice() {
        return choice;
    }
}
