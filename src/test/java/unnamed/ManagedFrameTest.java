package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A {@link ManagedFrame} itself cannot be made (its icons come from {@link WindowIconCache}, whose string table is
 * blank); its suspension of always-on-top, which works on all the program's windows, runs.
 */
class ManagedFrameTest {

    @Test
    void alwaysOnTopComesBackWhenTheOutermostSuspensionEnds() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                frame.setAlwaysOnTop(true);
                ManagedFrame.suspendAlwaysOnTop();
                ManagedFrame.suspendAlwaysOnTop();
                assertFalse(frame.isAlwaysOnTop());
                ManagedFrame.restoreAlwaysOnTop();
                assertFalse(frame.isAlwaysOnTop(), "still suspended by the outer call");
                ManagedFrame.restoreAlwaysOnTop();
                assertTrue(frame.isAlwaysOnTop());
            } finally {
                frame.dispose();
            }
        });
    }
}
