package unnamed;

/**
 * Counts of what went wrong in the debugger while the program runs.
 */
final class DebuggerStats {
    /** How many attempts to attach to a running program failed because nothing listened at the address. */
    static int attachErrorCount;

    private DebuggerStats() {
    }
}
