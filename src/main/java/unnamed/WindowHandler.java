package unnamed;

/**
 * A dialog that depends on the debugger's state, as it registers with the debugger panel (a
 * {@link CloseRegistry}): it is closed when the session ends and brought up to date when the state
 * changes.
 */
interface WindowHandler {
    /** Closes the dialog. */
    void closeDialog();

    /** Brings the dialog up to date with the state. */
    void onDone();
}
