/*
 * Checks that WindowCloseAction calls the main window's shutdown, using a window whose shutdown
 * only records the call and disposes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WindowCloseActionTest {

    /** The main window, but its shutdown closes it without ending the test's JVM. */
    static class ClosingWindow extends AppWindow {
        /**
         * Set on the event thread and read on the test thread once the queue has drained.
         */
        boolean shutDown;

        ClosingWindow() {
            super("");
        }

        @Override
        void shutdown() {
            shutDown = true;
            dispose();
        }
    }

    @Test
    void closeActionShutsTheMainWindowDown() throws Exception {
        // One-element array so the event-thread lambda can hand the window back to the test.
        ClosingWindow[] created = new ClosingWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            created[0] = new ClosingWindow();
            created[0].setVisible(true);
            new WindowCloseAction(created[0]).actionPerformed(null);
        });
        // An empty task waits until every event queued before it has run, including any the close
        // action posted.
        EventQueue.invokeAndWait(() -> { });
        assertTrue(created[0].shutDown);
        assertFalse(created[0].isDisplayable());
    }
}
