package solsavo;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import unnamed.ComboBoxes;

/**
 * A combo box whose editor, when it is editable, undoes and redoes typing with Ctrl+Z and Ctrl+Y.
 * It is named after the label it stands beside, for assistive technology.
 */
public class UndoComboBox<T> extends JComboBox<T> {
    private final UndoManager undoManager = new UndoManager();
    private JTextComponent undoEditor;

    public UndoComboBox(String label) {
        super();
        init(label);
    }

    public UndoComboBox(T[] items, String label) {
        super(items);
        init(label);
    }

    private void init(String label) {
        getAccessibleContext().setAccessibleName(label);
        addPropertyChangeListener("editor", e -> installUndo());
        installUndo();
    }

    /**
     * Puts the undo history on the current editor's text, so that a new editor (after a change of look and
     * feel) keeps the keys working.
     */
    private void installUndo() {
        Component c = getEditor() == null ? null : getEditor().getEditorComponent();
        if (!(c instanceof JTextComponent) || c == undoEditor) {
            return;
        }
        undoEditor = (JTextComponent) c;
        undoManager.discardAllEdits();
        undoEditor.getDocument().addUndoableEditListener(undoManager);
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        undoEditor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), "undo");
        undoEditor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), "redo");
        undoEditor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask | InputEvent.SHIFT_DOWN_MASK), "redo");
        undoEditor.getActionMap().put("undo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (((JTextComponent) e.getSource()).isEditable() && undoManager.canUndo()) {
                    undoManager.undo();
                }
            }
        });
        undoEditor.getActionMap().put("redo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (((JTextComponent) e.getSource()).isEditable() && undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        });
    }

    /**
     * Returns the text the user sees: the editor's text when the box is editable, else the selected item's.
     */
    public String getString() {
        return ComboBoxes.getText(this);
    }

    /**
     * The same as {@link #getString()}.
     */
    public String getText() {
        return getString();
    }
}
