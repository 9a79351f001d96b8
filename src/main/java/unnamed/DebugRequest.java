package unnamed;

/**
 * Something a debug session is asked to do for the user while it runs: show a message, ask a
 * question.
 */
public interface DebugRequest {
    /** Does it with the session. */
    void perform(DebugState state);

    /** Forgets what an earlier {@link #perform} left behind. */
    void reset();
}
