/*
 * Creates the main AppWindow on the event thread, then shows and validates it so its split panes
 * have a layout. It then runs DividerLocationTask directly to set both dividers. A second run
 * passes 16000000 for the top divider and expects the top divider to stay at 310 while the bottom
 * one moves to 380.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DividerLocationTaskTest {

    @Test
    void restoresTheDividersOfTheMainWindow() throws Exception {
        AppWindow[] created = new AppWindow[1];
        SwingUtilities.invokeAndWait(() -> created[0] = new AppWindow(""));
        AppWindow window = created[0];
        try {
            SwingUtilities.invokeAndWait(() -> {
                window.setVisible(true);
                // Showing and validating first gives the split panes a layout before the task sets
                // their dividers.
                window.validate();
                new DividerLocationTask(window, 310, 420).run();
            });
            assertEquals(310, window.topSplitPane.getDividerLocation());
            assertEquals(420, window.bottomSplitPane.getDividerLocation());

            SwingUtilities.invokeAndWait(() -> new DividerLocationTask(window, 16000000, 380).run());
            assertEquals(310, window.topSplitPane.getDividerLocation(), "an unset location leaves the divider");
            assertEquals(380, window.bottomSplitPane.getDividerLocation());
        } finally {
            // The window is disposed on the event thread whether or not the assertions pass.
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }
}
