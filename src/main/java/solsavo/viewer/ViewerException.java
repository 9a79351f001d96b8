package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A failure of the viewers' interface to the debugger: a value that cannot be read, an
 * expression that cannot be evaluated, a type that cannot be found. It may carry the value
 * (e.g. an exception thrown in the debuggee) that caused it.
 */
public class ViewerException extends Exception {
    private static final long serialVersionUID = 1L;

    /** The value that caused the failure, or null. */
    private final ValueAndType cause;

    public ViewerException(String message) {
        this(message, null, null);
    }

    public ViewerException(String message, Throwable t) {
        this(message, t, null);
    }

    public ViewerException(String message, Throwable t, ValueAndType cause) {
        super(message, t);
        this.cause = cause;
    }

    /** Returns the value that caused the failure, or null. */
    public ValueAndType getCauseValue() {
        return cause;
    }
}
