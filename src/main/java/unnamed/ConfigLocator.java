package unnamed;

/**
 * Finds the server that the program's error reports go to.
 */
final class ConfigLocator {
    private ConfigLocator() {
    }

    /** The server that takes error reports, or null: no such server is set up for this build. */
    static ServerInfo find() {
        return null;
    }
}
