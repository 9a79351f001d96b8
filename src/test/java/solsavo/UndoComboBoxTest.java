/*
 * Tests that typing in an UndoComboBox's editor can be undone and redone through the editor's
 * action map, and that this still holds after updateUI. It also checks what getString gives for a
 * box that is not editable.
 */
package solsavo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class UndoComboBoxTest {

    @Test
    void typingInTheEditorIsUndoneAndRedone() throws Exception {
        // The Swing components are built and used on the event thread; an assertion failing inside
        // comes back wrapped in an InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            UndoComboBox<String> combo = new UndoComboBox<>("Expression");
            combo.setEditable(true);
            JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
            editor.replaceSelection("a.b");
            // These are two separate insertions, so one undo removes only "[1]".
            editor.replaceSelection("[1]");
            assertEquals("a.b[1]", combo.getString());

            // Undo is reached through the editor's action map under the key "undo".
            editor.getActionMap().get("undo").actionPerformed(new ActionEvent(editor, 0, "undo"));
            assertEquals("a.b", combo.getString());
            editor.getActionMap().get("redo").actionPerformed(new ActionEvent(editor, 0, "redo"));
            assertEquals("a.b[1]", combo.getString());
        });
    }

    @Test
    void undoKeepsWorkingAfterTheLookAndFeelReplacesTheEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UndoComboBox<String> combo = new UndoComboBox<>("Expression");
            combo.setEditable(true);
            combo.updateUI();
            // The editor is fetched after updateUI, since the look and feel may put a new one in
            // place.
            JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
            editor.replaceSelection("x");
            editor.getActionMap().get("undo").actionPerformed(new ActionEvent(editor, 0, "undo"));
            assertEquals("", combo.getString());
        });
    }

    @Test
    void aBoxThatIsNotEditableGivesTheSelectedItem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UndoComboBox<String> combo = new UndoComboBox<>(new String[] {"one", "two"}, "Choice");
            combo.setSelectedIndex(1);
            assertEquals("two", combo.getString());
            combo.setSelectedIndex(-1);
            // With no selection, getString gives an empty string rather than null.
            assertEquals("", combo.getString());
        });
    }
}
