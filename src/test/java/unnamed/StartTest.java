/*
 * Starts the whole program through AppContext.main. It polls the open windows until the main
 * window shows or 20 seconds pass, noting whether a SplashScreen was ever seen showing along the
 * way.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startShowsSplashThenMainWindow() throws Exception {
        AppContext.main(new String[0]);
        boolean splashShown = false;
        // Polls every 50 ms up to a 20-second deadline. The splash check sits inside the loop
        // because the splash may be gone by the time the main window appears.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !mainWindowShowing()) {
            for (Window w : Window.getWindows()) {
                splashShown |= w instanceof SplashScreen && w.isShowing();
            }
            Thread.sleep(50);
        }
        assertTrue(splashShown, "the splash screen shows first");
        assertTrue(mainWindowShowing(), "the main window shows");
    }

    private static boolean mainWindowShowing() throws Exception {
        boolean[] showing = new boolean[1];
        // Reads AppContext's state on the event thread, where Swing state belongs, and passes the
        // answer out through a one-slot array.
        SwingUtilities.invokeAndWait(() -> showing[0] = AppContext.getInstance() != null && AppContext.getInstance().isShowing());
        return showing[0];
    }
}
