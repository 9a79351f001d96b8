package unnamed;

/**
 * The application's name and version.
 */
public final class AppInfo {
    private static final String NAME = "SolsaVo";
    private static final String VERSION = "1.0";

    private AppInfo() {
    }

    /**
     * Returns the application's name, as threads and windows show it.
     */
    public static String getApplicationName() {
        return NAME;
    }
}
