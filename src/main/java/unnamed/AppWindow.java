package unnamed;

/**
 * The main window as the other parts name it: the application itself, {@link AppContext}, to which
 * everything here hands on.
 */
public class AppWindow extends AppContext {

    AppWindow(String launchArgs) {
        super(launchArgs);
    }

    /**
     * Returns the application's main window, or null before it has started.
     */
    public static AppWindow getInstance() {
        return (AppWindow) AppContext.getInstance();
    }
}
