package unnamed;

/**
 * Tells which operating system the program runs on.
 */
public final class PlatformDetector {
    private PlatformDetector() {
    }

    /**
     * Returns whether the program runs on macOS.
     */
    public static boolean isMacOs() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /**
     * Returns whether the program runs on Windows.
     */
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /**
     * Returns whether the program runs on one of the old DOS-based Windows (95, 98, Me), where only the
     * plainer ways of launching and connecting work.
     */
    public static boolean isFallbackMode() {
        String name = System.getProperty("os.name", "");
        return isWindows() && (name.endsWith("95") || name.endsWith("98") || name.endsWith("Me"));
    }

    /**
     * Returns whether the program runs on Windows XP (version 5.1) or later.
     */
    public static boolean isXpOrLater() {
        if (!isWindows() || isFallbackMode()) {
            return false;
        }
        try {
            return Double.parseDouble(System.getProperty("os.version", "")) >= 5.1;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Returns whether shortcuts take their alternate keys: on macOS, where the menu key with Q quits the program.
     */
    public static boolean usesAlternateKeys() {
        return isMacOs();
    }

    /**
     * Returns whether the system offers the extended process control of POSIX signals (every system but
     * Windows).
     */
    public static boolean isExtendedMode() {
        return !isWindows();
    }
}
