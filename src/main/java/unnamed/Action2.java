package unnamed;

/**
 * A task that a debug session runs on its own thread, in its queue of responses.
 */
public interface Action2 {
    /** Runs the task; returns false when it could not run yet and is to be tried again later. */
    boolean execute();
}
