package unnamed;

/**
 * How the program runs the user's code in a debug session: not at all, or in the workbench.
 */
enum RunMode {
    NONE,
    WORKBENCH
}
