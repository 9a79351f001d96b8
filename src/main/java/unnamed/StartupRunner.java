package unnamed;

import javax.swing.SwingUtilities;

class StartupRunner implements Runnable {

    @Override
    public void run() {
        String launchArgs = AppInfo2.getLaunchArgs();
        SwingUtilities.invokeLater(new StartupTask(launchArgs));
    }
}
