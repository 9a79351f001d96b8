/*
 * Builds a TextEditor with empty callbacks and deletes its middle line. It then undoes and redoes
 * the delete, and finally tries the delete again on read-only text. A state listener records the
 * undo label after each change, so the list shows which changes the editor reported.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The text panels' editor: a change can be undone and redone, and the undo item hears of it.
 */
class TextEditorTest {

    @Test
    void deletedLinesComeBackWithUndoAndGoAgainWithRedo() throws Exception {
        List<String> undoLabels = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            TextEditor editor = new TextEditor(new EditorCallbacks() { }, false, false, false, false, "t");
            // Records "-" whenever nothing can be undone, so the list separates "undo available"
            // from "nothing left".
            editor.addStateListener(state -> undoLabels.add(state.canUndo() ? state.getUndoLabel() : "-"));
            editor.append("one\ntwo\nthree");
            // Lines count from zero here: the range 1 to 1 selects only "two", as the getLine
            // checks show.
            editor.selectRanges(List.of(1, 1));
            editor.delete();
            assertEquals("three", editor.getLine(1));
            editor.undo();
            assertEquals("two", editor.getLine(1));
            assertTrue(editor.canRedo());
            editor.redo();
            assertEquals("three", editor.getLine(1));
            // Read-only text must ignore the delete. No fourth label is expected, so the refused
            // delete reports no state change.
            editor.setReadOnly(true);
            editor.setAllSelected(true);
            editor.delete();
            assertEquals(2, editor.getLineCount());
            assertFalse(editor.getText().isEmpty());
        });
        // Checked after invokeAndWait returns, once every listener call on the event thread is
        // done. The three labels come from the delete, the undo that leaves nothing to undo, and
        // the redo.
        assertEquals(List.of("Delete", "-", "Delete"), undoLabels);
    }
}
