package unnamed;

/**
 * An open document. So far only the check that the main window runs when it is activated.
 */
public class CharsetDetector {
    /**
     * Brings the open documents up to date with their files; clears the application's pending reload.
     *
     * @param force whether to reload even the documents whose files did not change
     */
    static void update(boolean force) {
        AppContext.getInstance().reloadPending = false;
    }
}
