package unnamed;

/**
 * Runs on the event thread at start: shows the splash screen, which hands over to the main window.
 */
class StartupTask implements Runnable, Launcher {
    private final String launchArgs;

    StartupTask(String launchArgs) {
        this.launchArgs = launchArgs;
    }

    @Override
    public void run() {
        SplashScreen splash = new SplashScreen();
        splash.addWindowListener(new SplashWindowListener(splash, this));
        splash.setVisible(true);
    }

    @Override
    public void launch() {
        AppContext.start(launchArgs);
    }
}
