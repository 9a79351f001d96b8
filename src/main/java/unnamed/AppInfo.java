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

    /**
     * Returns the prefix of the keys under which the program keeps its own values in actions and
     * components, so that they cannot clash with the keys of Swing or of other code.
     */
    public static String getKeyBase() {
        return NAME + ".";
    }

    /** The same as {@link #getApplicationName}. */
    public static String getName() {
        return NAME;
    }

    /**
     * Returns the application's version.
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Returns the title that the program's dialogs put before their own titles: the application's name.
     */
    public static String getTitle() {
        return NAME;
    }
}
