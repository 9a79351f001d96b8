/*
 * Builds ConsoleModel instances on the event thread with an empty EditorCallbacks and some text.
 * The tests then check line counting, selection of marked runs, line removal, the strip and colour
 * options, and search that wraps around.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The lines of the text panels' view: output that comes in, the runs of lines that the panels mark, and the
 * changes they make to the text.
 */
class ConsoleModelTest {

    private static ConsoleModel withLines(String text) throws Exception {
        ConsoleModel[] model = new ConsoleModel[1];
        SwingUtilities.invokeAndWait(() -> {
            model[0] = new ConsoleModel(new EditorCallbacks() { }, false, "test");
            model[0].append(text);
        });
        return model[0];
    }

    @Test
    void outputIsSplitIntoLinesAndMarkedRunsAreSelected() throws Exception {
        ConsoleModel model = withLines("a\n  foo1\nfoo2\nb\n");
        // "a\n  foo1\nfoo2\nb\n" has four newlines, so getLineCount gives 5, which includes the
        // empty line after the last newline, while textLineCount gives 4.
        assertEquals(5, model.getLineCount());
        assertEquals(4, model.textLineCount());
        assertTrue(model.isAtLineStart());
        model.selectRanges(List.of(1, 2));
        assertEquals("  foo1\nfoo2\n", model.getSelectedText());
        model.removeLines(2);
        assertEquals("foo2", model.getLine(0));
        assertTrue(model.isLineSelected(0), "the selection moves with its lines");
    }

    @Test
    void optionsStripIndentControlCharactersAndColours() throws Exception {
        ConsoleModel model = withLines("");
        SwingUtilities.invokeAndWait(() -> {
            // "  x\ty\n" is six characters long, which matches the 6 passed after the array.
            model.appendChars("  x\ty\n".toCharArray(), 6, 2);
            model.applyOptions(EnumSet.of(Flag.STRIP_INDENT, Flag.CSD_TO_SPACE, Flag.BLACK_TEXT));
        });
        // With the options applied, the two leading spaces are gone and the tab has become a
        // space, giving "x y".
        assertEquals("x y", model.getLine(0));
        // After BLACK_TEXT, the bits of the first character's attribute above the low five are
        // expected to be 0.
        assertEquals(0, model.lines[0].charAttributes[0] >> 5);
    }

    @Test
    void findNextWrapsAroundFromTheSelectedLine() throws Exception {
        ConsoleModel model = withLines("one\ntwo\none again\n");
        SwingUtilities.invokeAndWait(() -> {
            model.setAnchor(0);
            assertTrue(model.findNext("one", false));
        });
        assertEquals(2, model.getSelectedIndex());
        SwingUtilities.invokeAndWait(() -> model.findNext("one", false));
        assertEquals(0, model.getSelectedIndex());
    }
}
