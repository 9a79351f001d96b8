package unnamed;

/**
 * How {@link ProgramLauncher} starts a program: under the debugger, with the debugger's canvas (and that open),
 * and whether this is the start again of one that was stopped for it.
 */
enum LaunchOption {
    DEBUG, CANVAS, CANVAS_OPEN, RERUN
}
