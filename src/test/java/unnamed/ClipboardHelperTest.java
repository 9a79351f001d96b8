/*
 * Checks ClipboardHelper's round trip through the system clipboard and its retry on a clipboard
 * that keeps throwing. Text copied with copyText and read back with getContentsWithRetry should
 * carry the FlavorRegistry flavor, while a plain StringSelection should not. getTransferData
 * should return null for a flavor the contents do not offer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ClipboardHelperTest {

    @Test
    void copiedTextComesBackFromTheSystemClipboardAsAWholeValue() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // This goes to the real system clipboard, so the test needs a display and replaces
        // whatever the clipboard held.
        ClipboardHelper.copyText("list.get(3)", new JLabel());

        Transferable contents = ClipboardHelper.getContentsWithRetry(clipboard, this, false, null);
        // What the combo box's paste action checks before it pastes in place of the field's text.
        assertTrue(contents.isDataFlavorSupported(FlavorRegistry.getFlavor()));
        assertEquals("list.get(3)", ClipboardHelper.getTransferData(contents, DataFlavor.stringFlavor));
    }

    @Test
    void textFromElsewhereIsNotAWholeValue() {
        Transferable contents = new StringSelection("typed");
        assertFalse(contents.isDataFlavorSupported(FlavorRegistry.getFlavor()));
        assertNull(ClipboardHelper.getTransferData(contents, DataFlavor.javaFileListFlavor));
    }

    @Test
    void aClipboardThatStaysBusyGivesNothing() {
        int[] tries = new int[1];
        // A clipboard whose getContents always throws IllegalStateException, as a clipboard held
        // by another program does, and counts each call.
        Clipboard busy = new Clipboard("busy") {
            @Override
            public synchronized Transferable getContents(Object requestor) {
                tries[0]++;
                throw new IllegalStateException("held by another program");
            }
        };
        assertNull(ClipboardHelper.getContentsWithRetry(busy, this, false, null));
        // More than one call shows that the helper tried again before giving up with null, rather
        // than stopping at the first exception.
        assertTrue(tries[0] > 1, "tried again");
    }
}
