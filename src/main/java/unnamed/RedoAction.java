package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
* An implementation of redo action for a <code>JTextComponent</code>.
*/
class RedoAction
extends AbstractAction {
    /** Text component. */
    final JTextComponent textComponent;
    /** An undo manager. */
    final UndoManager undoManager;
    /**
     * Constructor.
     * 
     * @param n Value to set.
     * @param p Value to set.
     */
    RedoAction(final JTextComponent n, final UndoManager p){
        super();
        textComponent = n;
        undoManager = p;
    }
    @Override
    public void actionPerformed(final ActionEvent event){
        if (textComponent.isEditable() && undoManager.canRedo()){
            undoManager.redo();
        }
    }
}
