/*
 * Once the splash window opens, a DelayedAction is started that hides and disposes the splash and
 * then calls the launcher's launch method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashWindowListener extends WindowAdapter {
    final SplashScreen splashScreen;
    final Launcher starter;

    SplashWindowListener(SplashScreen splashScreen, Launcher starter) {
        this.splashScreen = splashScreen;
        this.starter = starter;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        new DelayedAction(3000000000L, evt -> {
            splashScreen.setVisible(false);
            splashScreen.dispose();
            starter.launch();
        }, true).start();
        // The listener removes itself, so any later open event on the splash starts no further
        // delayed action.
        splashScreen.removeWindowListener(this);
    }
}
