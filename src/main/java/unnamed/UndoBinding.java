/*
 * Pairs a text component with an UndoManager.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

record UndoBinding(JTextComponent editor, UndoManager undoManager) {
}
