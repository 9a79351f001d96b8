package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A command that a debug session runs against the context of a suspended thread, in its command
 * queue; also a test of such a context (whether a breakpoint's condition holds).
 */
public interface Condition {
    /** Runs the command or test; returns false when it could not run yet and is to be tried again later. */
    boolean test(DebugContext context);
}
