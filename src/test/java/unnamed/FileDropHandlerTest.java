/*
 * Feeds a FileDropHandler hand-made drop events and notes, through a stub owner, which call each
 * drop makes. A file list from DragSupport becomes one selectItem with the paths joined by the
 * path separator, and plain text becomes insertText.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FileDropHandlerTest {

    /** Notes what the field's owner is asked to do. */
    static class Owner implements EditorCallbacks {
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean canShowAt(Point point) {
            // Answers yes for any point, so only the dropped contents decide which call is made.
            return true;
        }

        @Override
        public void insertText(String text, Point point) {
            calls.add("insert " + text);
        }

        @Override
        public void selectItem(String text, Point point) {
            calls.add("select " + text);
        }
    }

    private static void drop(FileDropHandler handler, Transferable contents) {
        // The DropTarget only supplies the event's context; its JTextField is never shown.
        DropTarget target = new DropTarget(new JTextField(), handler);
        handler.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(3, 4),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return contents;
            }

            // Left empty, as no live drag session stands behind this event.
            @Override
            public void acceptDrop(int dropAction) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        });
    }

    @Test
    void droppedFilesBecomeTheEntryAndDroppedTextIsTypedIn() {
        Owner owner = new Owner();
        FileDropHandler handler = new FileDropHandler(owner, false);
        List<File> files = List.of(new File("a.jar"), new File("lib/b.jar"));
        // The transferable comes from DragSupport, so the drag side and the drop side must agree
        // on its format.
        drop(handler, new DragSupport(new JTextField(), () -> files).createTransferable(null));
        drop(handler, new StringSelection("x + 1"));

        // Calls are kept in drop order, so the file selection comes before the typed text.
        assertEquals(List.of("select a.jar" + File.pathSeparator + "lib" + File.separator + "b.jar", "insert x + 1"),
                owner.calls);
    }
}
