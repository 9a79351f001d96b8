package unnamed;

import java.awt.Graphics;

import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * The program's text area for messages and short texts: like {@link HintTextField} it shows a hint in
 * grey while it is empty and without focus, keeps an undo history and has the edit pop-up menu.
 */
public class MessageTextArea extends JTextArea {
    private final String hint;
    private final UndoManager undoManager;

    public MessageTextArea(String hint) {
        this(null, 0, 0, hint);
    }

    public MessageTextArea(int rows, int columns, String hint) {
        this(null, rows, columns, hint);
    }

    public MessageTextArea(String text, String hint) {
        this(text, 0, 0, hint);
    }

    private MessageTextArea(String text, int rows, int columns, String hint) {
        super(text, rows, columns);
        this.hint = hint;
        getAccessibleContext().setAccessibleName(hint);
        undoManager = HintTextField.installUndo(this);
        HintTextField.installEditMenu(this, undoManager);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        HintTextField.paintHint(this, hint, g);
    }
}
