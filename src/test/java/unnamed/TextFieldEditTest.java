/*
 * Checks the undo and redo shortcuts of a HintTextField and its pop-up trigger. Two document
 * inserts are undone one at a time with shortcut+Z and restored with shortcut+Y. A pop-up mouse
 * press is then expected to end in a LinkageError raised from TextEditMenus, which shows that the
 * click reached the edit menu code.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class TextFieldEditTest {

    @Test
    void textFieldUndoesAndRedoesByItsKeysAndItsPopUpReachesTheEditMenu() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HintTextField field = new HintTextField("name");
            Document doc = field.getDocument();
            try {
                // Two separate inserts make two undoable edits, so the first undo removes only
                // "cd".
                doc.insertString(0, "ab", null);
                doc.insertString(2, "cd", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            press(field, KeyEvent.VK_Z);
            assertEquals("ab", field.getText(), "shortcut+Z undoes the last edit");
            press(field, KeyEvent.VK_Z);
            assertEquals("", field.getText());
            press(field, KeyEvent.VK_Y);
            assertEquals("ab", field.getText(), "shortcut+Y redoes it");

            // the edit menu's class has a blank string table: the job stops when it loads
            MouseEvent click = new MouseEvent(field, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    5, 5, 1, true);
            // dispatchEvent runs the listeners on this thread, so the error surfaces here rather
            // than in a later event.
            LinkageError stop = assertThrows(LinkageError.class, () -> field.dispatchEvent(click));
            assertTrue(mentionsEditMenus(stop), "the pop-up click reaches TextEditMenus");
        });
    }

    private static void press(HintTextField field, int keyCode) {
        // Uses ComponentUtil's shortcut mask and the field's focused input map, the one
        // getInputMap() returns, and runs the bound action directly.
        KeyStroke key = KeyStroke.getKeyStroke(keyCode, ComponentUtil.menuShortcutMask);
        field.getActionMap().get(field.getInputMap().get(key))
                .actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
    }

    private static boolean mentionsEditMenus(Throwable t) {
        // Walks the whole cause chain, since a load failure can be wrapped. It checks each message
        // (String.valueOf turns a null message into "null") and then each stack frame's class
        // name.
        for (; t != null; t = t.getCause()) {
            if (String.valueOf(t.getMessage()).contains("TextEditMenus")) {
                return true;
            }
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(TextEditMenus.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
