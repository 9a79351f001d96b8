package unnamed;

/**
 * How a program is run: {@link #CHECKED} when the user chose what to run, {@link #CANVAS} and
 * {@link #CANVAS_OPEN} for a debugged program with the debugger's canvas (open from the start).
 */
enum RunFlag {
    CHECKED, CANVAS, CANVAS_OPEN
}
