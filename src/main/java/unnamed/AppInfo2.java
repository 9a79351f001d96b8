package unnamed;

/**
 * Holds the arguments that the program was launched with.
 */
final class AppInfo2 {
    private static String launchArgs = "";
    private static String[] args = {};

    private AppInfo2() {
    }

    /**
     * Keeps the launch arguments, joined by single spaces.
     */
    static void setLaunchArgs(String[] args) {
        launchArgs = String.join(" ", args);
        AppInfo2.args = args.clone();
    }

    /**
     * Returns the launch arguments one by one.
     */
    static String[] getArgs() {
        return args.clone();
    }

    /**
     * Returns the launch arguments, joined by single spaces; empty when there were none.
     */
    static String getLaunchArgs() {
        return launchArgs;
    }
}
