/*
 * Parses the command-line options and stops if the parser returns false; if the parser classes
 * fail to link, it logs a warning and continues, then schedules StartupTask on the Swing event
 * thread with the launch args read first.
 */
package unnamed;

import javax.swing.SwingUtilities;

class StartupRunner implements Runnable {

    @Override
    public void run() {
        String launchArgs = AppInfo2.getLaunchArgs();
        try {
            if (!CommandLineOptions.parseArgs(AppInfo2.getArgs())) {
                return;
            }
        } catch (LinkageError unreadable) {
            Log.warn("The command line's options cannot be read: " + unreadable);
        }
        SwingUtilities.invokeLater(new StartupTask(launchArgs));
    }
}
