package unnamed;

/**
 * The user's settings for evaluating expressions in a debug session.
 */
public final class EvaluationOptions {
    /** Whether evaluated expressions may call methods of the debugged program. */
    private final boolean invokeMethods;

    public EvaluationOptions(boolean invokeMethods) {
        this.invokeMethods = invokeMethods;
    }

    public boolean isInvokeMethods() {
        return invokeMethods;
    }
}
