package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The message box and the two prompts that the main window's Tools menu opens. Their classes have blank
 * string tables, so each job stops when its class loads: the tests check that the job gets there.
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
        assertTrue(failedToLoad(stop, "unnamed.MessageDialog"));
    }

    @Test
    void goToLineAsksForThePosition() {
        assertTrue(failedToLoad(clickTool("Go to Line..."), "unnamed.PositionDialog"));
    }

    @Test
    void renameWindowAsksForTheTitle() {
        assertTrue(failedToLoad(clickTool("Rename Window..."), "unnamed.TextPrompt"));
    }

    /** Clicks the item of the main window's Tools menu; returns what stopped it. */
    private static Throwable clickTool(String item) {
        InvocationTargetException stop = assertThrows(InvocationTargetException.class,
                () -> SwingUtilities.invokeAndWait(() -> {
                    AppContext app = new AppContext("");
                    try {
                        JMenu tools = app.getJMenuBar().getMenu(0);
                        for (int i = 0; i < tools.getItemCount(); i++) {
                            if (tools.getItem(i) != null && item.equals(tools.getItem(i).getText())) {
                                tools.getItem(i).doClick();
                            }
                        }
                    } finally {
                        app.dispose();
                    }
                }));
        return stop.getCause();
    }

    /** Whether the error is the failed loading of the class: its static initialiser threw, or it had. */
    private static boolean failedToLoad(Throwable t, String className) {
        if (!(t instanceof LinkageError)) {
            return false;
        }
        if (String.valueOf(t.getMessage()).contains(className)) {
            return true;
        }
        Throwable cause = t.getCause() == null ? t : t.getCause();
        for (StackTraceElement e : cause.getStackTrace()) {
            if (e.getClassName().equals(className) && e.getMethodName().equals("<clinit>")) {
                return true;
            }
        }
        return false;
    }
}
