package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * The program's text field: it shows a hint in grey while it is empty and without focus, keeps an undo
 * history (shortcut+Z undoes, shortcut+Y redoes) and has the edit pop-up menu of {@link TextEditMenus}.
 */
public class HintTextField extends JTextField {
    private final String hint;
    private final UndoManager undoManager;

    public HintTextField(String hint) {
        this(null, 0, hint);
    }

    public HintTextField(int columns, String hint) {
        this(null, columns, hint);
    }

    public HintTextField(String text, String hint) {
        this(text, 0, hint);
    }

    public HintTextField(String text, int columns, String hint) {
        super(text, columns);
        this.hint = hint;
        getAccessibleContext().setAccessibleName(hint);
        undoManager = installUndo(this);
        installEditMenu(this, undoManager);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintHint(this, hint, g);
    }

    /**
     * Records the edits of the text component in a new undo history and binds shortcut+Z and shortcut+Y
     * to undo and redo them.
     */
    static UndoManager installUndo(JTextComponent text) {
        UndoManager undo = new UndoManager();
        text.getDocument().addUndoableEditListener(undo);
        int mask = ComponentUtil.menuShortcutMask;
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), "undo");
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), "redo");
        text.getActionMap().put("undo", new UndoAction(text, undo));
        text.getActionMap().put("redo", new RedoAction(text, undo));
        return undo;
    }

    /**
     * Shows the edit pop-up menu (undo, redo, cut, copy, paste, ...) of the text component on the
     * platform's pop-up mouse click.
     */
    static void installEditMenu(JTextComponent text, UndoManager undo) {
        text.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }

            private void showMenu(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    TextEditMenus.createPopupMenu(text, undo).show(text, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Draws the hint in the disabled text colour where the text would start, when the component is
     * empty and has no focus.
     */
    static void paintHint(JTextComponent text, String hint, Graphics g) {
        if (hint == null || hint.isEmpty() || text.getDocument().getLength() > 0 || text.isFocusOwner()) {
            return;
        }
        Insets insets = text.getInsets();
        Graphics hintGraphics = g.create();
        try {
            hintGraphics.setColor(UIManager.getColor("TextField.inactiveForeground"));
            hintGraphics.setFont(text.getFont());
            hintGraphics.drawString(hint, insets.left,
                    insets.top + hintGraphics.getFontMetrics().getAscent());
        } finally {
            hintGraphics.dispose();
        }
    }
}
