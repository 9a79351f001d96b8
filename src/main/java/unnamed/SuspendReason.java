package unnamed;

/**
 * Why a thread of the debuggee is suspended.
 */
public enum SuspendReason {
    /** Not by an event of the debugger (the program waits, or the whole debuggee was suspended). */
    NOT_SUSPENDED_BY_EVENT,
    /** It reached a breakpoint. */
    BREAKPOINT,
    /** A step ended. */
    STEP,
    /** The user suspended it. */
    USER
}
