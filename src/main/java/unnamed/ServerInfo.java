package unnamed;

/**
 * The server that takes the program's error reports, as the report names it.
 */
interface ServerInfo {
    String getTitle();

    String getDetails();

    /** The name of the button that sends a report, or null for the usual one. */
    String getLabel();
}
