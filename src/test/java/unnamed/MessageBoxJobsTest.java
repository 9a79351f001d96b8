package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import org.junit.jupiter.api.Test;

/**
 * The message box. Its class has a blank string table, so the job stops when the class loads: the test
 * checks that the job gets there.
 */
class MessageBoxJobsTest {

    @Test
    void aClipboardThatStaysBusyIsReportedByTheMessageBox() {
        Clipboard busy = new Clipboard("busy") {
            @Override
            public synchronized Transferable getContents(Object requestor) {
                throw new IllegalStateException("held by another program");
            }
        };
        LinkageError stop = assertThrows(LinkageError.class,
                () -> ClipboardHelper.getContentsWithRetry(busy, this, true, null));
        assertTrue(ToolsMenuDialogsTest.mentions(stop, "unnamed.MessageDialog"));
    }
}
